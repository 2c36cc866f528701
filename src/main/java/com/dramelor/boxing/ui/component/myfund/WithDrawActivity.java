/*
 * Lets the user withdraw up to their balance to a bound account. initDatas reads the cap from the
 * maxMoney extra, fetches the bound accounts and watches the amount field, clamping it to the cap.
 * checkButtonStatus is the only place that sets the confirm button's clickable state, and it needs
 * both a non-zero amount and a loaded account, so it runs after every edit and again when the
 * account list arrives. withDraw sends the application and closes the screen on success.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.AccountApplyReqDto;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.AccountListResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现页面
 */
public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    TextView tvRight;       // 右上 提现说明
    @BindView(R.id.tv_center)
    TextView tvCenter;   // 头部
    @BindView(R.id.et_cash_num)
    EditText etCashNum;     // 现金提取额 输入框
    @BindView(R.id.btn_confirm_cash)
    TextView btnConfirmCash;    // 确认提现按钮

    @BindView(R.id.et_money_num_clean)
    ImageView clean;

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_balance_tocash)
    TextView tvBalanceTocash;

    /**
     * Whole units only: the balance is truncated to an int, and input above it is reset to this
     * value.
     */
    private int maxExtractMoney;               // 最大现金提取额

    /**
     * First account returned by getAccountList; stays null when the list is empty or the fetch
     * fails, which keeps the confirm button disabled and makes withDraw do nothing.
     */
    private AccountListResponseDto.ListBean account; // 提现的账户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        unbind = ButterKnife.bind(this);
        initDatas();
    }

    private void initDatas() {
        String balance = getIntent().getStringExtra("maxMoney");
        // The cast drops any fraction, so a balance parsed as 123.75 gives a cap of 123.
        maxExtractMoney = (int) StringUtils.stringToDouble(balance);
        tvBalanceTocash.setText("可提现金额为" + maxExtractMoney + "元");
        tvCenter.setText("提现");
        tvCenter.setVisibility(View.VISIBLE);
        tvRight.setText("提现说明");
        tvRight.setVisibility(View.GONE);

        getBindCount();

        etCashNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int inputMoney = StringUtils.stringToInt(editable.toString());
                // Typing 200 with a cap of 123 replaces the text with "123"; that setText runs
                // this watcher again, and the second pass stops because 123 is not above 123.
                if (inputMoney > maxExtractMoney) {
                    etCashNum.setText("" + maxExtractMoney);
                    // Puts the cursor after the last digit of the clamped value.
                    etCashNum.setSelection(String.valueOf(maxExtractMoney).length());
                }

                checkButtonStatus();
            }
        });
    }

    private void checkButtonStatus() {
        // Reads the field itself rather than a watcher argument so it can also be called from the
        // account-list callback.
        int money = StringUtils.stringToInt(etCashNum.getText().toString().trim());

        // An amount of 0 or a missing account greys the button, makes it unclickable and hides the
        // clear icon.
        if (money == 0 || account == null) {
            clean.setVisibility(View.GONE);
            btnConfirmCash.setBackgroundResource(R.drawable.shape_button_gray_2);
            btnConfirmCash.setClickable(false);
        }else {
            clean.setVisibility(View.VISIBLE);
            btnConfirmCash.setBackgroundResource(R.drawable.shape_button_red_2);
            btnConfirmCash.setClickable(true);
        }

    }

    private void getBindCount() {
        OkHttpUtils.getInstance().getSERVICE()
                .getAccountList(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<AccountListResponseDto>(this, true) {
                    @Override
                    public void onSuccess(AccountListResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        if (!dto.getList().isEmpty()) {
                            // Only the first bound account is used for the withdrawal.
                            account = dto.getList().get(0);
                            tvAccount.setText("账户名: " + account.getExtractAccount());
                        }else{
                            tvAccount.setText("还未绑定过账号");
                        }
                        // Rechecked here because the amount may already have been typed before the
                        // accounts arrived.
                        checkButtonStatus();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    @OnClick({R.id.et_money_num_clean, R.id.ll_account_binded, R.id.btn_confirm_cash, R.id.im_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_money_num_clean:
                etCashNum.setText("");
                break;

            case R.id.ll_account_binded:
                startActivity(new Intent(WithDrawActivity.this, BindAccountFirstActivity.class));
                break;

            // 提现申请
            case R.id.btn_confirm_cash:
                withDraw();
                break;

            case R.id.im_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void withDraw() {
        // Returns quietly when no account is loaded; the button is also unclickable in that state.
        if (account != null) {
            AccountApplyReqDto reqDto = new AccountApplyReqDto();
            reqDto.setType(1);
            reqDto.setAccountId(account.getId());
            // The amount is sent as the trimmed field text, already clamped to the cap by the
            // watcher.
            reqDto.setMoney(etCashNum.getText().toString().trim());

            OkHttpUtils.getInstance().getSERVICE()
                    .extractApply(reqDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(this, true) {
                        @Override
                        public void onSuccess(Object dto) throws Exception {
                            super.onSuccess(dto);
                            showToast("申请成功");
                            // The screen closes only after the server accepts; on failure it stays
                            // open with the server message shown.
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) throws Exception {
                            super.onFailure(code, message);
                            showToast(message);
                        }
                    });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // initDatas runs again when the user comes back, for example from BindAccountFirstActivity
        // after binding, so the account list and cap are reloaded.
        initDatas();
    }
}
