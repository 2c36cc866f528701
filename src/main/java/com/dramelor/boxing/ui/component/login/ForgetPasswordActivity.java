/*
 * Drives the password-reset screen. It binds the phone, captcha, new-password and confirm fields,
 * and it keeps the confirm button enabled only while the field lengths look complete. Button
 * clicks go to a ForgetPasswordPresenter, which reads input back through the getters, calls
 * startTimer and resetTimer around the captcha request, and reports results via showResultToast
 * and toLoginActivity. A 60-second CountDownTimer locks the captcha button between requests.
 * setupViews and setupListeners must run after ButterKnife binding, since they use the bound
 * views.
 */
package com.dramelor.boxing.ui.component.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.REGX;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.widghts.TTEditText;

public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordContract.View {

    private ForgetPasswordPresenter forgetPasswordPresenter;

    /**
     * Assigned by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.et_phone_forget)TTEditText etPhoneForget;
    @BindView(R.id.et_new_psw) TTEditText etNewPsw;
    @BindView(R.id.et_captcha_forget) TTEditText etCaptchaForget;
    @BindView(R.id.btn_get_captcha) TextView btnGetCaptcha;
    @BindView(R.id.btn_confirm_forget) TextView btnConfirmForget;
    @BindView(R.id.et_confirm_psw) TTEditText etConfirmPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_forget);
        // Binding must follow setContentView so the views exist, and precede setupViews and
        // setupListeners, which dereference these fields; the returned Unbinder is kept in the
        // inherited unbind field.
        unbind = ButterKnife.bind(this);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews(){
        super.setupViews();

        // Starts disabled; only the text watchers below enable it.
        btnConfirmForget.setEnabled(false);
    }

    @Override
    protected void setupListeners(){
        super.setupListeners();

        // The pattern matches only text that begins with 1 and has at most 11 digits, e.g. "1",
        // "13" and "13800000000", but not "2" or a 12-digit number.
        etPhoneForget.setFilters(REGX.getFilters("^1$|^1[0-9]$|^1[0-9]\\d{0,9}$"));

        // Kept here for the click and text handlers; setPresenter below ignores the reference the
        // presenter passes back.
        forgetPasswordPresenter = new ForgetPasswordPresenter(this);

        etCaptchaForget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Verification is triggered only at exactly 4 characters; a longer entry is not
                // checked here.
                if(editable.toString().length() == 4){
                    forgetPasswordPresenter.verifyCaptcha(ForgetPasswordActivity.this);
                }

                int newPswLen = etNewPsw.getText().toString().trim().length();
                int confirmPswLen = etConfirmPsw.getText().toString().trim().length();
                if(etPhoneForget.getText().toString().trim().length() == 11 && confirmPswLen >= 6
                        && newPswLen >= 6 && etCaptchaForget.getText().toString().trim().length() >= 4){
                    // Only lengths are compared, so "abc123" and "abc124" enable the button;
                    // confirmNewPsw compares the content. When the lengths differ, the button
                    // keeps its previous state rather than being disabled.
                    if(confirmPswLen == newPswLen){
                        btnConfirmForget.setEnabled(true);
                    }
                }else {
                    btnConfirmForget.setEnabled(false);
                }
            }
        });

        // Shared by the phone and both password fields; it repeats the enable rule of the captcha
        // watcher so that editing any of the four fields can complete it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int newPswLen = etNewPsw.getText().toString().trim().length();
                int confirmPswLen = etConfirmPsw.getText().toString().trim().length();
                if(etPhoneForget.getText().toString().trim().length() == 11 && confirmPswLen >= 6
                        && newPswLen >= 6 && etCaptchaForget.getText().toString().trim().length() >= 4){
                    if(confirmPswLen == newPswLen){
                        btnConfirmForget.setEnabled(true);
                    }
                }else {
                    btnConfirmForget.setEnabled(false);
                }
            }
        };

        etPhoneForget.addTextChangedListener(textWatcher);
        etNewPsw.addTextChangedListener(textWatcher);
        etConfirmPsw.addTextChangedListener(textWatcher);

    }

    @Override
    public void setPresenter(ForgetPasswordContract.Presenter presenter) {

    }


    @OnClick({ R.id.btn_get_captcha, R.id.btn_confirm_forget})
    public void onClick(View view) {
        // Input validation for both actions happens in the presenter, not here.
        switch (view.getId()){
            //获取验证码
            case R.id.btn_get_captcha:
                forgetPasswordPresenter.getCaptcha(this);
                break;
            //确定修改密码
            case R.id.btn_confirm_forget:
                forgetPasswordPresenter.confirmNewPsw(this);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops pending ticks so they don't touch the button after the screen is gone.
        timer.cancel();
    }

    //获取手机号
    public String getPhone(){
        // Removes every space, so "138 0000 0000" becomes 13800000000.
        return etPhoneForget.getText().toString().replace(" ","");
    }

    @Override
    public String getCaptchaFromUser() {
        return etCaptchaForget.getText().toString().replace(" ","");
    }

    @Override
    public void changeCaptchaButton() {

    }

    //显示toast
    public void showResultToast(String toast){
        showToast(toast);
    }

    //跳转到登陆界面
    public void toLoginActivity(){
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    //获取输入的密码
    public String getPsw(){
        return etNewPsw.getText().toString().replace(" ","");
    }

    //获得再次输入的密码
    @Override
    public String getConfirmPsw() {
        return etConfirmPsw.getText().toString().replace(" ","");
    }

    //获得输入的验证码
    public String getCaptcha(){
        // Unlike getCaptchaFromUser, this only trims leading and trailing whitespace;
        // confirmNewPsw reads this one.
        return etCaptchaForget.getText().toString().trim();
    }



    //验证码获取倒计时
    private CountDownTimer timer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //更新界面，显示倒计时时间
            btnGetCaptcha.setText(millisUntilFinished/1000+"S");
            btnGetCaptcha.setEnabled(false);

        }

        @Override
        public void onFinish() {
            //改变文字提示可以重新获取验证码
            btnGetCaptcha.setText("获取验证码");
            btnGetCaptcha.setEnabled(true);
        }
    };


    @Override
    public void startTimer() {
        timer.start();
    }

    @Override
    public void resetTimer() {
        // Restores the button at once, for when the captcha request fails before the countdown
        // ends.
        btnGetCaptcha.setText("获取验证码");
        btnGetCaptcha.setEnabled(true);
        timer.cancel();
    }

}
