/*
 * Wallet screen with the balance, recharge and withdraw (tixian) entries, and a nav-bar button
 * that opens the transaction details. The balance is first drawn from the cached personal info so
 * the screen is never blank. It is then fetched from the server on every resume, which covers
 * returning from the recharge or withdraw screens. The withdraw entry chooses its destination from
 * the cached alipay_account.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyWalletVC extends AppBaseActivity {

    @InjectView(id = R.id.mine_wallet_money)
    TextView money;

    @InjectView(id = R.id.mywallet_recharge)
    FrameLayout recharge;

    @InjectView(id = R.id.mywallet_tixian)
    FrameLayout tixian;

    @InjectView(id = R.id.mywallet_recharge_v)
    CustomItemButton bt1;

    @InjectView(id = R.id.mywallet_tixian_v)
    CustomItemButton bt2;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, MyWalletVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_wallet_layout);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        bt1.setValue(" ");
        bt2.setValue(" ");
        // The nav bar's right button is shown and labelled "钱包明细" (wallet details); setupListeners
        // makes it open MyWalletDetailsVC.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("钱包明细");

        // The cached value appears straight away while the request started in onResume is still
        // pending. This assumes getPersonalInfo() is not null.
        money.setText(StringUtils.fenIntFormatMoney2Point(UserAccountVO.sharedInstance().getPersonalInfo().money_balance));

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MyWalletDetailsVC.startVC(MyWalletVC.this);
            }
        });

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ReChargeVC.startVC(MyWalletVC.this);
            }
        });
        tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A null or empty alipay_account sends the user to AliPayBindVC with the flag set
                // to true; only a bound account opens WithdrawVC.
                if (TextUtils.isEmpty(UserAccountVO.sharedInstance().getPersonalInfo().alipay_account)) {
                    AliPayBindVC.startVC(MyWalletVC.this, true);
                } else {
                    WithdrawVC.startVC(MyWalletVC.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first, so the balance is refreshed each time
        // the screen comes back to the front.
        getPersonalInfo();
    }

    /**
     * Unlike the "mine" tab's fetch, this one has no login check and posts no UserInfoChangeEvent;
     * on success it only stores and saves the info and redraws the balance.
     */
    private void getPersonalInfo() {
        PersonalInfoService service = new PersonalInfoService();
        PersonalInfoService.PersonalInfoParam param = new PersonalInfoService.PersonalInfoParam();
        service.param = param;
        service.getPersonalInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                MyWalletVC.this.serviceSuccess(service, result);
                UserAccountVO.sharedInstance().setPersonalInfo((PersonalInfoService.PersonalInfoResult) result);
                UserAccountVO.sharedInstance().saveUserAccount();
                // The balance is read back from the singleton right after it is set, so it shows
                // the newly stored result.
                money.setText(StringUtils.fenIntFormatMoney2Point(UserAccountVO.sharedInstance().getPersonalInfo().money_balance));
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                MyWalletVC.this.serviceFailed(service, response);
            }
        });
    }
}
