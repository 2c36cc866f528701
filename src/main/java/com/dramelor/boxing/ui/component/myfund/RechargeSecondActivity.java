/*
 * Collects a recharge amount for a pay type passed in the intent and hands it to
 * RechargeSecondPresenter. A TextWatcher keeps the money field in step with the input and switches
 * the clear icon and confirm button look; the confirm tap checks the amount before calling charge.
 * The presenter reports back through showChargeResult, which closes the screen on success, or
 * through showResultToast on request errors.
 */
package com.dramelor.boxing.ui.component.myfund;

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
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;

public class RechargeSecondActivity extends BaseActivity implements RechargeSecondContract.View {

    private RechargeSecondPresenter paymentPresenter;
    private String type;
    /**
     * Starts as "0" so the confirm check has a value before anything is typed; afterTextChanged
     * overwrites it on each edit.
     */
    private String money = "0";

    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.et_money_num)
    EditText etMoneyNum;
    @BindView(R.id.iv_icon_pay)
    ImageView ivIconPay;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.et_money_num_clean)
    ImageView clean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        unbind = ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        type = getIntent().getStringExtra("type"); // ALIPAY 支付宝

        tvCenter.setText("充值");
        tvCenter.setVisibility(View.VISIBLE);
        imRight.setImageResource(R.mipmap.icon_doubt);
        imRight.setVisibility(View.GONE);

        // Only the exact value ALIPAY selects the first icon and label; a missing extra or any
        // other value gets the other pay option.
        if ("ALIPAY".equals(type)) {
            ivIconPay.setImageResource(R.mipmap.icon_pay_treasure);
            tvPayType.setText("支付宝支付");
        }else {
            ivIconPay.setImageResource(R.mipmap.me_icon_pay_weixin);
            tvPayType.setText("微信支付");
        }

        paymentPresenter = new RechargeSecondPresenter(this);


        etMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are removed so that input such as "1 00" is kept as "100" for the check
                // in onClick.
                money = editable.toString().replace(" ", "");
                if (money.length() > 0){
                    clean.setVisibility(View.VISIBLE);
                    // Only the background changes here; the button stays clickable, so the amount
                    // rule is enforced in onClick.
                    btnConfirm.setBackgroundResource(R.drawable.shape_button_red_2);
                }else {
                    clean.setVisibility(View.GONE);
                    btnConfirm.setBackgroundResource(R.drawable.shape_button_gray_2);
                }
            }

        });

    }

    @OnClick({R.id.et_money_num_clean, R.id.btn_confirm, R.id.im_left, R.id.im_right})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.et_money_num_clean:
                etMoneyNum.setText("");
                break;

            case R.id.btn_confirm:
                // Rejects an empty entry or one whose parsed value is below 1; for example "0"
                // shows the minimum-amount toast and nothing is sent.
                if (StringUtils.isEmpty(money) || StringUtils.stringToInt(money) < 1) {
                    showToast("充值金额至少为1元");
                    return;
                }
                // The amount is read again from the field and passed as text in whole units; the
                // presenter converts it for the request.
                paymentPresenter.charge(type, etMoneyNum.getText().toString().replace(" ", ""));
                break;

            case R.id.im_left:
                finish();
                break;
        }
    }


    @Override
    public void showResultToast(String msg) {
        showToast(msg);
    }


    @Override
    public void setPresenter(RechargeSecondContract.Presenter presenter) {

    }

    @Override
    public void showChargeResult(boolean isSuccess) {
        if (isSuccess) {
            showToast("充值成功");
            finish();
        } else {
            showToast("充值失败");
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return RechargeSecondActivity.this;
    }

}
