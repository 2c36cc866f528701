/*
 * Shows a match agreement text handed over by the caller, under a fixed page title, and closes
 * when the left button is tapped.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseActivity;

//报名协议详细页面
public class MatchAgreementActivity extends BaseActivity {
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv)
    TextView tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_agreement);
        unbind = ButterKnife.bind(this);

        tvCenter.setText("比赛协议");
        tvCenter.setVisibility(View.VISIBLE);
        // The body text comes from the "agreement" extra that startMethod puts in, so both sides
        // must keep the same key.
        tv.setText(getIntent().getStringExtra("agreement"));
    }

    @OnClick(R.id.btn_left)
    public void onClick() {
        finish();
    }

    /**
     * Any Context can open the page, and the agreement text travels inside the intent.
     */
    public static void startMethod(Context activity, String agreement) {
        activity.startActivity(new Intent(activity, MatchAgreementActivity.class).putExtra("agreement", agreement));
    }
}
