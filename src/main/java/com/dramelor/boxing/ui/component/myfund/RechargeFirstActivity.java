/*
 * onCreate inflates the layout, then setupViews finds the views and setupListeners attaches this
 * activity to the two payment rows. That order matters because the listeners go on the views found
 * first. onResume redraws the balance every time the screen comes back, so a recharge made on a
 * later screen shows on return.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;

/**
 * First recharge step: shows the coin balance and lets the user pick Alipay or WeChat pay; the
 * amount is entered in RechargeSecondActivity, which gets the pay type ("ALIPAY" or "WECHAT")
 * under the extra "type".
 */
public class RechargeFirstActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tvBalance;
    private View btnAlipay;
    private View btnWechat;

    /**
     * Static launcher; callers need only a Context, since this screen takes no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RechargeFirstActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_first);
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("充值");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is the one last fetched for the logged-in user.
        String balance = UserInfo.getInstance().getMyFund().getCurrentBalance();
        // A null balance is shown as a formatted "0" instead of passing null to the formatter.
        tvBalance.setText(StringUtils.currencyFormatUniform(balance != null ? balance : "0"));
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        btnAlipay = findViewById(R.id.rl_pay_alipay);
        btnWechat = findViewById(R.id.rl_pay_wechat);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnAlipay.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two payment rows have this listener, so any click that is not the Alipay row
        // means WeChat.
        String type = v == btnAlipay ? "ALIPAY" : "WECHAT";
        startActivity(new Intent(this, RechargeSecondActivity.class).putExtra("type", type));
    }
}
