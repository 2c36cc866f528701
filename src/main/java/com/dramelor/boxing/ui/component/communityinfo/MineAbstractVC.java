/*
 * Screen for editing a profile summary. It binds its views with ButterKnife and sends both the
 * navigation bar's back button and the system back key through one exit method. On exit it returns
 * the trimmed text to the caller under key "ABS" with result code 111.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBarWhite;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.common.utility.SystemBarUtils;

public class MineAbstractVC extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info_abstract_layout);
        // Binding must follow setContentView so the views exist, and must precede setupListeners,
        // which dereferences the bound fields; the handle is kept in the inherited unbind field.
        unbind = ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }


    @BindView(R.id.mone_info_abs_bar)
    CustomNavBarWhite customNavBarWhite;
    @BindView(R.id.mine_abstract_edt)
    EditText editText;


    @Override
    protected void setupListeners() {

        super.setupListeners();

        customNavBarWhite.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });

    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through onBackAction instead of the default handling, so the
        // summary result is set on this path too.
        onBackAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status bar text colour on every resume.
        SystemBarUtils.setStatusTextColor(true,this);
    }

    @Override
    protected void onBackAction() {
        Intent intent = new Intent(this, MineInfoActivity.class);
        intent.putExtra("ABS",editText.getText().toString().trim());
        // The result is set before the inherited back action runs, so it is already in place when
        // that action executes.
        setResult(111,intent);
        super.onBackAction();
    }
}
