/*
 * Shows the user's wallet totals and links to the bill, recharge, withdraw and in-progress
 * withdrawal screens. onCreate binds the views, setupViews creates the MyWalletPresenter, and each
 * onResume asks it for fresh data. The presenter answers through getMyWallet, which stores the
 * response and fills the balance, recharge total and reward total fields. The withdraw entry needs
 * that stored response, so it does nothing before the first successful fetch.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;

public class MyWalletActivity extends BaseActivity implements MyWalletContract.View{

    @BindView(R.id.tv_balance)
    TextView tvBalance;  // 账户余额

    @BindView(R.id.tv_withdraw_mon)
    TextView tvWithdrawMon;    // 累计提现

    @BindView(R.id.tv_income_mon)
    TextView tvIncomeMon;     // 累计收入

    @BindView(R.id.tv_extracting)
    TextView tvExtracting;      // 提现中





    private MyWalletPresenter myWalletPresenter;
    /**
     * Last wallet response from the presenter; null until the first successful fetch, and read by
     * the withdraw click to get the balance.
     */
    private MyWalletResponseDto responseDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_my);
        unbind = ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        customNavBar.titleView.setText("我的拳豆");
        customNavBar.btnRight.setText("交易明细");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        // Created here rather than through setPresenter, which is left empty; onResume checks for
        // null before using it.
        myWalletPresenter = new MyWalletPresenter(this);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, BillActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Refetching on every resume, not only in onCreate, means the totals are reloaded after
        // returning from the recharge, withdraw or bill screens.
        super.onResume();
        if(myWalletPresenter!=null)
            myWalletPresenter.getInitData();
    }

    @Override
    public void setPresenter(MyWalletContract.Presenter presenter) {

    }

    @Override
    public void showResultToast(String msg) {
        showToast(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * tv_amount is bound here but has no case, so a tap on it reaches default and does nothing.
     */
    @OnClick({R.id.tv_amount, R.id.tv_bill_detail, R.id.rl_to_recharge, R.id.rl_to_withdraw, R.id.tv_extracting})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_bill_detail:
                startActivity(new Intent(MyWalletActivity.this, BillActivity.class));
                break;
            case R.id.rl_to_recharge:
                startActivity(new Intent(MyWalletActivity.this, RechargeFirstActivity.class));
                break;

            case R.id.rl_to_withdraw:
                // Passes the current balance under the key maxMoney, which WithDrawActivity reads
                // back as its withdrawal cap.
                if (responseDto != null)
                    startActivity(new Intent(this, WithDrawActivity.class).putExtra("maxMoney", responseDto.getCurrentBalance()));
                break;

            case R.id.tv_extracting:
                startActivity(new Intent(this, WithdrawExtractingListActivity.class));
                break;
            default:
                break;
        }
    }



    @Override
    public void getMyWallet(MyWalletResponseDto responseDto) {
        this.responseDto = responseDto;
        tvBalance.setText(StringUtils.currencyFormatUniform(responseDto.getCurrentBalance()));
        tvIncomeMon.setText(StringUtils.currencyFormatUniform(responseDto.rechargeTotalAmount));
        tvWithdrawMon.setText(StringUtils.currencyFormatUniform(responseDto.beRewardTotalMoney));
    }
}
