/*
 * Screen for choosing a gender. Tapping the man or woman label stores that view's tag and exits at
 * once. The navigation bar's back button exits with the current choice. On exit the chosen tag
 * goes back to the caller under key "TAG" with result code 201.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBarWhite;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.common.utility.SystemBarUtils;

public class MineGenderVC extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info_gender_change_layout);
        // ButterKnife binding must come after setContentView and before setupListeners, which uses
        // the bound man, woman and navigation bar fields.
        unbind = ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }

    @BindView(R.id.mone_info_abs_bar)
    CustomNavBarWhite customNavBarWhite;
    @BindView(R.id.mine_info_gender_man)
    TextView man;
    @BindView(R.id.mine_info_gender_woman)
    TextView woman;


    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBarWhite.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });

        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read from the tapped view and cast to String, so each label's tag
                // must be a String or the cast throws; a label with no tag stores null.
                tag = (String) v.getTag();
                onBackAction();
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = (String) v.getTag();
                onBackAction();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();

    }

    /**
     * Starts as "0", which is returned if the user leaves through the back button without tapping
     * either label.
     */
    private String tag = "0";

    @Override
    protected void onBackAction() {
        Intent intent = new Intent(this, MineInfoActivity.class);
        intent.putExtra("TAG",tag);
        // The result is set before the inherited back action runs, so the chosen tag is already
        // attached when that action executes.
        setResult(201,intent);
        super.onBackAction();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status bar text colour each time the screen resumes.
        SystemBarUtils.setStatusTextColor(true,this);
    }
}
