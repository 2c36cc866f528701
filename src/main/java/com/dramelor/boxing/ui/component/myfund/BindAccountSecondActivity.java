/*
 * Collects the account holder's real name and account for a withdrawal account and sends them
 * either as a new binding or as a replacement. Two text watchers keep the confirm button's look
 * and clickability in step with whether both trimmed fields are non-empty. On confirm, checkBind
 * checks both fields and then reads the "isBind" extra set by BindAccountFirstActivity to choose
 * between updateAccount and bindAccount. Both requests carry the same fields, and a successful
 * reply shows a toast and finishes, which returns to the first screen.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.BindAccountReqDto;
import com.dramelor.boxing.common.network.model.response.AccountListResponseDto;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAccountSecondActivity extends BaseActivity {
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.et_name_bind)
    EditText etNameBind;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.btn_confirm_bind)
    TextView btnConfirmBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_account_bind);
        unbind = ButterKnife.bind(this);
        tvCenter.setText("绑定支付宝账户");
        tvCenter.setVisibility(View.VISIBLE);
        initEvents();
    }

    /**
     * Both watchers act only after the text changes, so the button state is rechecked on every
     * edit to either field. The other two callbacks do nothing.
     */
    private void initEvents() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkButtonStatus();
            }
        });
        etNameBind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkButtonStatus();
            }
        });
    }

    /**
     * The button is red and clickable only when both fields hold something besides spaces. For
     * example, "  " in the name field keeps it gray.
     */
    private void checkButtonStatus() {
        if (!TextUtils.isEmpty(etAccount.getText().toString().trim()) && !TextUtils.isEmpty(etNameBind.getText().toString().trim())) {
            btnConfirmBind.setBackgroundResource(R.drawable.shape_button_red_2);
            btnConfirmBind.setClickable(true);
        } else {
            btnConfirmBind.setBackgroundResource(R.drawable.shape_button_gray_2);
            btnConfirmBind.setClickable(false);
        }
    }

    @OnClick({R.id.im_left, R.id.btn_confirm_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.btn_confirm_bind:
                checkBind();
                break;

            default:
                break;
        }
    }

    private void checkBind() {
        // The account field is checked first, so when both are empty only its prompt is shown.
        if (etAccount.getText().length() == 0) {
            showToast("请输入您的账户名");
        } else
            if (etNameBind.getText().length() == 0) {
            showToast("请输入您的真实姓名");
        } else {
            // The flag comes from the first screen. If it is absent, nothing is sent and no
            // message is shown.
            Boolean isBind = (Boolean) getIntent().getExtras().get("isBind");
            if (isBind!=null){
                if (isBind){
                    changeBindAccount();
                }else {
                    bindAccount();
                }
            }

        }
    }
    /**
     * Sends the new details as a replacement for the bound account. The type is fixed at 1, and
     * the displayed account is the same trimmed value as the extract account.
     */
    private void changeBindAccount() {
        BindAccountReqDto reqDto = new BindAccountReqDto();
        reqDto.setType(1);
        reqDto.setAccountName(etNameBind.getText().toString().trim());
        reqDto.setExtractAccount(etAccount.getText().toString().trim());
        reqDto.setShowAccount(etAccount.getText().toString().trim());

        OkHttpUtils.getInstance().getSERVICE().updateAccount(reqDto).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<AccountListResponseDto.ListBean>(this, true) {
            @Override
            public void onSuccess(AccountListResponseDto.ListBean dto) throws Exception {
                super.onSuccess(dto);
                showToast("账户修改成功");
                // Finishing returns to BindAccountFirstActivity, whose onRestart reloads the bound
                // account.
                finish();
            }

            @Override
            public void onFailure(int code, String message) throws Exception {
                super.onFailure(code, message);
                // On failure the screen stays open with the typed values still in place, so the
                // request can be sent again.
                showToast(message);
            }
        });
    }
    /**
     * Builds the same request body as changeBindAccount but sends it to the bind endpoint, for an
     * account not yet bound.
     */
    private void bindAccount() {
        BindAccountReqDto reqDto = new BindAccountReqDto();
        reqDto.setType(1);
        reqDto.setAccountName(etNameBind.getText().toString().trim());
        reqDto.setExtractAccount(etAccount.getText().toString().trim());
        reqDto.setShowAccount(etAccount.getText().toString().trim());
        OkHttpUtils.getInstance().getSERVICE().bindAccount(reqDto).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<AccountListResponseDto.ListBean>(this, true) {
            @Override
            public void onSuccess(AccountListResponseDto.ListBean dto) throws Exception {
                super.onSuccess(dto);
                showToast("绑定成功");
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
