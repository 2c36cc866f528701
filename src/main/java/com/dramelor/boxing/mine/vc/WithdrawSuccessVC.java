/*
 * Shows the result screen after a recharge or a withdrawal. startVC passes a flag and the record
 * as JSON. onCreate parses the JSON into PayStatusVO when the flag is set and into WithdrawVO
 * otherwise, then fills in the amount and time, plus the trade-number row for withdrawals only.
 * The details button opens the wallet screen.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.mine.vo.PayStatusVO;
import com.dramelor.boxing.mine.vo.WithdrawVO;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WithdrawSuccessVC extends AppBaseActivity {

    @InjectView(id = R.id.pay_success_tradno)
    TextView tradeNo;
    @InjectView(id = R.id.pay_success_money)
    TextView money;
    @InjectView(id = R.id.pay_success_desc)
    TextView desc;
    @InjectView(id = R.id.pay_success_time)
    TextView time;
    @InjectView(id = R.id.pay_success_layout1)
    LinearLayout tradeNoGroup;
    @InjectView(id = R.id.pay_success_details_btn)
    TextView backBtn;



    /**
     * json must be the Gson form of the class the flag selects: PayStatusVO when isReCharge is
     * true, WithdrawVO otherwise.
     */
    public static void startVC(Context context, boolean isReCharge, String json) {
        Intent intent = new Intent(context, WithdrawSuccessVC.class);
        intent.putExtra("isReCharge", isReCharge);
        intent.putExtra("json",json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_success_layout);

        boolean isReCharge = getIntent().getBooleanExtra("isReCharge", false);
        String json = getIntent().getStringExtra("json");
        Gson gson = new Gson();
        PayStatusVO vo = null;
        WithdrawVO withdrawVO = null;
        // Only one of vo and withdrawVO is parsed; the other stays null, and that decides which
        // branch fills the views below.
        if(isReCharge){
            vo = gson.fromJson(json,PayStatusVO.class);
        }else{
            withdrawVO = gson.fromJson(json,WithdrawVO.class);
        }

        // The views are assigned by autoInjectAllFields inside setupViews, so this call must come
        // before any of them is touched.
        setupViews();

        setupListeners();

        String title;
        String strDesc;
        if (isReCharge) {
            title = "充值";
        } else {
            title = "提现";
        }
        if (isReCharge) {
            strDesc = "充值成功";
        } else {
            strDesc = "提交成功";
        }
        customNavBar.titleView.setText(title);
        desc.setText(strDesc);

        // If the flag is set but parsing gave null, the else-if still finds withdrawVO null, so no
        // amount or time is filled.
        if(isReCharge && vo != null){
            tradeNoGroup.setVisibility(View.GONE);
            // The amount is concatenated into a string for fenFormatMoney and the yuan sign is
            // appended.
            money.setText(StringUtils.fenFormatMoney(""+vo.amount)+"元");
            time.setText((vo.pay_time));
        }else if(withdrawVO != null){
            tradeNoGroup.setVisibility(View.VISIBLE);
            tradeNo.setText(withdrawVO.order_number);
            money.setText(StringUtils.fenFormatMoney(""+withdrawVO.amount)+"元");
            time.setText(withdrawVO.created_time);
        }

        customNavBar.btnBack.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        customNavBar.btnBack.setVisibility(View.GONE);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the wallet screen without finishing this one.
                MyWalletVC.startVC(WithdrawSuccessVC.this);
            }
        });
    }
}
