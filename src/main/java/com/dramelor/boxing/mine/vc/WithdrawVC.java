/*
 * Runs the withdraw form: the user types a whole-yuan amount, and the submit button is enabled
 * only when the amount is at least 100 and the cached balance in fen covers it. On first resume it
 * refreshes personal info, then the balance, updating the label and the cached account. Submitting
 * sends the amount times 100. On success it hands the result as JSON to WithdrawSuccessVC and
 * closes the form.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.service.WalletBalanceService;
import com.dramelor.boxing.mine.service.WithdrawService;
import com.dramelor.boxing.mine.vo.WithdrawVO;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WithdrawVC extends AppBaseActivity{

    @InjectView(id = R.id.withdraw_user_alipay_money)
    TextView totalMoney;
    @InjectView(id = R.id.withdraw_user_alipay)
    TextView aliPayName;
    @InjectView(id = R.id.recharge_btn)
    TextView reCharge;
    @InjectView(id = R.id.recharge_edt)
    TTEditText reChargeEdit;

    public static void startVC(Context cont) {
        Intent intent = new Intent(cont, WithdrawVC.class);
        cont.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.withdraw_mine_layout);

        setupViews();

        setupListeners();

        // Shows the cached balance and Alipay account right away; the network refresh started in
        // onResume replaces the balance text later. Nothing is shown when logged out.
        if (UserAccountVO.sharedInstance().isLogin()) {
            totalMoney.setText(String.format("钱包可提现金额 %s元", StringUtils.fenIntFormatMoney2Point(UserAccountVO.sharedInstance().getPersonalInfo().money_balance)));
            aliPayName.setText(UserAccountVO.sharedInstance().getPersonalInfo().alipay_account);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isMovingToWindow comes from the base class; clearing it here makes the keyboard and the
        // refresh run only on a resume where it is set.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            showKeyBoarDelayed(reChargeEdit.tfEditText);

            getPersonalInfo();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // The right bar button opens the withdrawal history list.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("提现记录");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WithdrawListVC.startVC(WithdrawVC.this);
            }
        });

        reChargeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The input is read as whole yuan while money_balance is compared in fen, hence
                // the factor 100. Example: typing 150 needs money_balance of at least 15000;
                // typing 99, or clearing the field, keeps the button disabled.
                if (s.length() > 0) {
                    int rechargeNum = StringUtils.valueOfInt(s.toString());
                    if(rechargeNum >= 100){
                        if(UserAccountVO.sharedInstance().getPersonalInfo().money_balance >= rechargeNum * 100){
                            // Enables only when currently disabled; every failing case sets
                            // disabled explicitly.
                            if (!reCharge.isEnabled()) {
                                reCharge.setEnabled(true);
                            }
                        }else{
                            reCharge.setEnabled(false);
                        }
                    }else{
                        reCharge.setEnabled(false);
                    }
                } else {
                    reCharge.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each click submits a new request; the enabled state set by the text watcher decides
        // whether a click can happen.
        reCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                withdraw();
            }
        });
    }

    /**
     * Fetches the profile, stores it in UserAccountVO and saves it, and only then requests the
     * balance, so getBalance compares against fresh personal info. On failure the balance is not
     * requested.
     */
    private void getPersonalInfo() {
        PersonalInfoService httpService = new PersonalInfoService();
        PersonalInfoService.PersonalInfoParam param = new PersonalInfoService.PersonalInfoParam();
        httpService.param = param;
        httpService.getPersonalInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                UserAccountVO.sharedInstance().setPersonalInfo((PersonalInfoService.PersonalInfoResult) result);
                UserAccountVO.sharedInstance().saveUserAccount();
                getBalance();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });
    }
    /**
     * On success, updates the label from data.result (in fen) and writes it into the cached
     * account only when it differs from the stored money_balance.
     */
    private void getBalance(){
        WalletBalanceService service = new WalletBalanceService();
        service.param = new NoParamsParam();
        service.groupTag = hashCode();
        service.getBalance(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service,result);
                WalletBalanceService.WalletBalanceResult data = (WalletBalanceService.WalletBalanceResult)result;
                if(data != null){
                    totalMoney.setText(String.format("钱包可提现金额 %s元",StringUtils.fenIntFormatMoney2Point(data.result)));
                    if(data.result != UserAccountVO.sharedInstance().getPersonalInfo().money_balance){
                        UserAccountVO.sharedInstance().setBalanceMoney(data.result);
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service,error);
            }
        });
    }

    private void withdraw() {
        showCommitLoading();
        WithdrawService service = new WithdrawService();
        service.groupTag = hashCode();
        WithdrawService.WithdrawParam param = new WithdrawService.WithdrawParam();
        String str = reChargeEdit.getText().toString();
        // Converts the yuan input to a fen string: "150" becomes "15000".
        str = "" + StringUtils.valueOfInt(str) * 100;
        param.amount = str;
        service.param = param;
        service.withdraw(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service,result);
                // The result is cast to WithdrawVO and serialized again with Gson, matching what
                // WithdrawSuccessVC parses when isReCharge is false.
                WithdrawVO vo = (WithdrawVO)result;
                Gson gson = new Gson();
                WithdrawSuccessVC.startVC(WithdrawVC.this,false,gson.toJson(vo));
                // Finishing keeps the submitted form out of the back stack behind the success
                // screen.
                WithdrawVC.this.finish();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                // On failure the form stays open with its input, so the user can submit again.
                serviceFailed(service,error);
            }
        });
    }


}
