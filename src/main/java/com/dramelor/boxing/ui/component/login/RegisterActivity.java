/*
 * Runs the registration screen. It enables the get-captcha and register buttons from the lengths
 * of the phone, password and captcha inputs, and passes clicks to RegisterPresenter, which reads
 * the inputs back through the view getters. startTimer and resetTimer run a 60-second countdown
 * that keeps the captcha button disabled while it runs and re-checks it when done. onDestroy
 * cancels the countdown.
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
import com.dramelor.boxing.common.utils.ActivityCollector;
import com.dramelor.boxing.common.utils.REGX;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.widghts.TextInput;

public class RegisterActivity extends BaseActivity implements RegisterContract.View
{

    @BindView(R.id.et_phone_register)
    TextInput etPhoneRegister;
    @BindView(R.id.et_psw_register)
    TextInput etPswRegister;
    @BindView(R.id.et_captcha_register)
    TextInput etCaptchaRegister;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    private RegisterPresenter registerPresenter;

    /**
     * Counts down 60 s in 1 s ticks. The label shows whole seconds by integer division, so 42500
     * ms left shows "42S". Each tick disables the captcha button again.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
            tvGetCaptcha.setText(millisUntilFinished / 1000 + "S");
            captchaTVStatus(false);
        }

        @Override
        public void onFinish()
        {
            resetTimer();
        }
    };

    /**
     * Runs when the countdown finishes and when called through the view contract. It re-enables
     * the captcha button only if phone and password still qualify, and cancelling also stops a
     * countdown that is still running.
     */
    @Override
    public void resetTimer()
    {
        tvGetCaptcha.setText("获取验证码");
        captchaTVStatus(true);
        timer.cancel();
    }

    /**
     * Enabled with color cE60012 only when isClick is true, the trimmed phone has 11 characters
     * and the trimmed password at least 6. Every other case disables it with color cA2A2A2.
     */
    private void captchaTVStatus(boolean isClick)
    {
        if (isClick &&
                etPhoneRegister.getText().toString().trim().length() == 11 &&
                etPswRegister.getText().toString().trim().length() > 5)
        {
            tvGetCaptcha.setEnabled(true);
            tvGetCaptcha.setTextColor(getResources().getColor(R.color.cE60012));
        }
        else
        {
            tvGetCaptcha.setEnabled(false);
            tvGetCaptcha.setTextColor(getResources().getColor(R.color.cA2A2A2));
        }
    }

    @Override
    public BaseActivity getActivity()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        unbind = ButterKnife.bind(this);
        init();
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        customNavBar.titleView.setText("注册");
    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void init()
    {
        registerPresenter = new RegisterPresenter(this);
        // Uses the same phone pattern as the login screen: at most 11 digits, starting with 1.
        etPhoneRegister.setFilters(REGX.getFilters("^1$|^1[0-9]$|^1[0-9]\\d{0,9}$"));
        // Register needs an 11-character phone, a password of at least 6 characters and a captcha
        // of at least 4. For example, a 3-character code keeps it disabled.
        etCaptchaRegister.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (etPhoneRegister.getText().toString().trim().length() == 11 &&
                        etPswRegister.getText().toString().trim().length() > 5 &&
                        etCaptchaRegister.getText().toString().trim().length() >= 4)
                {
                    btnRegister.setEnabled(true);
                }
                else
                {
                    btnRegister.setEnabled(false);
                }
            }
        });

        // Phone and password share this watcher, which updates both buttons.
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                changeOkStatus();
            }
        };
        etPhoneRegister.addTextChangedListener(watcher);
        etPswRegister.addTextChangedListener(watcher);
        changeOkStatus();
        // The captcha button starts disabled even if changeOkStatus just enabled it.
        captchaTVStatus(false);
    }

    public void changeOkStatus()
    {
        // Phone and password decide the captcha button. Register is only switched on here when the
        // captcha already has 4 or more characters; switching it off for a short captcha happens
        // in the captcha watcher.
        if (etPhoneRegister.getText().toString().trim().length() == 11 && etPswRegister.getText().toString().trim().length() > 5)
        {
            captchaTVStatus(true);
            if (etCaptchaRegister.getText().toString().trim().length() >= 4)
                btnRegister.setEnabled(true);
        }
        else
        {
            captchaTVStatus(false);
            btnRegister.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_get_captcha, R.id.btn_register, R.id.tv_user_protocol, R.id.tv_to_login})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_get_captcha:
                registerPresenter.getCaptchaFromServer(this);
                break;
            case R.id.btn_register:
                registerPresenter.register();
                break;
            case R.id.tv_user_protocol:
            {
                Intent intent = new Intent(this, ProtocolVC.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_to_login:
                // Opens the login screen and finishes, so the registration screen does not stay
                // underneath.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    public String getPhone()
    {
        // The getters strip all spaces, so "1 2" becomes "12", unlike LoginActivity's getters.
        return etPhoneRegister.getText().toString().replace(" ", "");
    }

    @Override
    public String getPassword()
    {
        return etPswRegister.getText().toString().replace(" ", "");
    }

    @Override
    public String getCaptcha()
    {
        return etCaptchaRegister.getText().toString().replace(" ", "");
    }

    @Override
    public void toMenuActivity()
    {
        // Clears activities through ActivityCollector and then opens MenuActivity, without the
        // isFromLogin extra that LoginActivity adds.
        ActivityCollector.removeAllActivity();
        startActivity(new Intent(this, MenuActivity.class));
    }

    @Override
    public void showResultToast(String msg)
    {
        showToast(msg);
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter)
    {

    }

    @Override
    public void startTimer()
    {
        timer.start();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops ticks that would otherwise update views after the activity is
        // destroyed.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
