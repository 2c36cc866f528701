/*
 * Lets the user bind a phone number with a password and an SMS captcha. onCreate sets the layout,
 * injects the views and wires the clicks, then init adds the phone filter and the watchers that
 * enable the captcha link and the submit button from input lengths. Tapping the link starts a
 * 60-second countdown while a captcha request goes out. A successful bind caches phone and
 * password in UserInfo, posts BindPhoneOKEvent and fetches the profile; code 0 on that fetch
 * closes the screen.
 */
package com.dramelor.boxing.ui.component.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.REGX;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.eventbus.BindPhoneOKEvent;
import com.dramelor.boxing.ui.component.login.service.BindPhoneCaptchaService;
import com.dramelor.boxing.ui.component.login.service.BindPhoneService;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.greenrobot.eventbus.EventBus;

//完善账户
public class BindPhoneNumberVC extends AppBaseActivity {

    @InjectView(id = R.id.et_phone_register)
    TextInput etPhoneRegister;
    @InjectView(id = R.id.et_psw_register)
    TextInput etPswRegister;
    @InjectView(id = R.id.btn_register)
    TextView btnRegister;
    @InjectView(id = R.id.tv_to_login)
    TextView tvToLogin;
    @InjectView(id = R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @InjectView(id = R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @InjectView(id = R.id.et_captcha_register)
    TextInput etCaptchaRegister;

    /**
     * Runs for 60000 ms and ticks every 1000 ms; each tick shows the whole seconds left by integer
     * division, e.g. 42500 ms left shows (42), and onFinish restores the link through resetTimer.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCaptcha.setText("(" + millisUntilFinished / 1000 + ")" + "后重获");
            // Disabled again on every tick because changeOkStatus re-enables the link whenever the
            // phone field reaches 11 characters, even in the middle of the countdown.
            captchaTVStatus(false);
        }

        @Override
        public void onFinish() {
            resetTimer();
        }
    };

    /**
     * Restores the label, re-enables the link only if the phone still has 11 trimmed characters,
     * then cancels the countdown. It runs when the countdown ends and when the server reports the
     * number is taken.
     */
    public void resetTimer() {
        tvGetCaptcha.setText("短信验证码");
        captchaTVStatus(true);
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Enabling needs both the caller's flag and a trimmed phone of exactly 11 characters;
     * otherwise the link is disabled and drawn in cA2A2A2, while the enabled link uses cE60012.
     */
    private void captchaTVStatus(boolean canGetCaptcha) {
        if (!canGetCaptcha || etPhoneRegister.getText().toString().trim().length() != 11) {
            tvGetCaptcha.setEnabled(false);
            tvGetCaptcha.setTextColor(getResources().getColor(R.color.cA2A2A2));
        } else {
            tvGetCaptcha.setEnabled(true);
            tvGetCaptcha.setTextColor(getResources().getColor(R.color.cE60012));
        }
    }

    /**
     * Opens this screen from the given Context, with no extras.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, BindPhoneNumberVC.class);
        context.startActivity(intent);
    }

    /**
     * Steps run in this order: layout, then setupViews with its field injection, then listeners
     * and init, which read the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        setupViews();
        setupListeners();
        init();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        customNavBar.titleView.setText("完善账户");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // An empty phone stops here with a toast; otherwise the countdown starts before the
        // request is sent, so the link stays locked while the request is in flight.
        tvGetCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = getPhone();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                } else if (phone.length() < 11) {
                    showToast("手机号长度不正确");
                }
                timer.start();
                sendCaptcha(phone);
            }
        });

        // Checks run in order and only the first failure is toasted: empty phone, password shorter
        // than 6, then captcha empty or shorter than 4; the getters strip spaces from all three
        // first.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = getPhone();
                final String pwd = getPassword();
                final String captcha = getCaptcha();

                if (StringUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (pwd.length() < 6) {
                    showToast("密码长度不够");
                } else if (StringUtils.isEmpty(captcha) || captcha.length() < 4) {
                    showToast("请输入验证码");
                } else {
                    bindPhone(phone, pwd, captcha);
                }
            }
        });


        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(BindPhoneNumberVC.this, ProtocolVC.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Result code 3 is split off from other results: the countdown is reset so another number can
     * be tried, and an alert with no-op callbacks says the number already exists. Every other
     * success result goes to the base serviceSuccess.
     */
    private void sendCaptcha(String phoneNumber) {
        BindPhoneCaptchaService service = new BindPhoneCaptchaService();
        BindPhoneCaptchaService.BindPhoneParam param = new BindPhoneCaptchaService.BindPhoneParam();
        param.phone = phoneNumber;
        service.param = param;
        service.getCaptcha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                if (3 == StringUtils.stringToInt(result.code)) {
                    resetTimer();
                    CustomAlertDialog dialog = new CustomAlertDialog(BindPhoneNumberVC.this, "该手机号已经存在，请更换\n其他手机号", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    serviceSuccess(service, result);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    /**
     * serviceSuccess runs on every success callback, but only code 0 fetches the profile, caches
     * phone and password in the UserInfo singleton and posts BindPhoneOKEvent on the default
     * EventBus. A failure goes to serviceFailed, and its message is also toasted.
     */
    private void bindPhone(final String phoneNumber, final String pwd, String captcha) {

        BindPhoneService service = new BindPhoneService();
        BindPhoneService.BindParam param = new BindPhoneService.BindParam();
        param.phone = phoneNumber;
        param.pass = pwd;
        param.captcha = captcha;
        service.param = param;
        service.bindPhone(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                if (result != null && StringUtils.stringToInt(result.code) == 0) {
                    getUserInfo();    // 绑定手机号成功之后，调取个人信息接口
                    UserInfo.getInstance().setPhone(phoneNumber);
                    UserInfo.getInstance().setPsw(pwd);
                    EventBus.getDefault().post(new BindPhoneOKEvent());
                }

            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
                showToast(message);
            }
        });
    }

    /**
     * Fetches the profile with puid and start both 0. On code 0 it shows a centred toast, replaces
     * the cached phone with the server's value, logs it and finishes the activity; any other code
     * leaves the screen open.
     */
    private void getUserInfo() {
        UserInfoService service = new UserInfoService();
        UserInfoService.UserInfoParam userInfoParam = new UserInfoService.UserInfoParam();
        // Attaching the param before setting its fields works because the service holds the same
        // object reference, so the later assignments are still seen.
        service.param = userInfoParam;
        userInfoParam.puid = 0;
        userInfoParam.start = 0;
        service.getUserInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                if (Integer.valueOf(result.code) == 0) {
                    showCenterToast("完善账号成功");
                    // The cast requires mBaseResult to be a UserInfoResult; any other type throws
                    // ClassCastException.
                    UserInfoService.UserInfoResult result2 = (UserInfoService.UserInfoResult) (result.mBaseResult);
                    UserInfo.getInstance().setPhone(result2.phone);

                    DebugLog.e("phone", "-BindPhone-" + result2.phone);

                    finish();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    /**
     * The phone filter pattern matches a 1 alone, or a 1 followed by one to ten digits, which is
     * 11 characters at most; e.g. "138" matches and "238" does not.
     */
    private void init() {

        // 输入程序检测
        etPhoneRegister.setFilters(REGX.getFilters("^1$|^1[0-9]$|^1[0-9]\\d{0,9}$"));

        // Captcha edits run a fuller test than changeOkStatus: the button is enabled only when the
        // phone has 11 characters, the trimmed password at least 6 and the captcha at least 4, and
        // is disabled otherwise.
        etCaptchaRegister.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etPhoneRegister.getText().toString().trim().length() == 11 && etPswRegister.getText().toString().trim().length() > 5 && etCaptchaRegister.getText().toString().trim().length() >= 4) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }

            }
        });

        // Phone and password edits share this watcher, which reruns changeOkStatus and through it
        // the captcha link state.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeOkStatus();
            }
        };

        etPhoneRegister.addTextChangedListener(textWatcher);
        etPswRegister.addTextChangedListener(textWatcher);

        // With empty fields the phone check fails, so the button and the captcha link both start
        // disabled.
        changeOkStatus();
        captchaTVStatus(false);

    }

    // 完成按钮状态的改变
    public void changeOkStatus() {
        // An 11-character phone enables the link, and it enables the button once the captcha has 4
        // or more characters; if not, the button is left as it was, and password length is not
        // checked here. Any other phone length disables both.
        if (etPhoneRegister.getText().toString().trim().length() == 11) {
            captchaTVStatus(true);
            if (etCaptchaRegister.getText().toString().trim().length() >= 4) {
                btnRegister.setEnabled(true);
            }
        } else {
            captchaTVStatus(false);
            btnRegister.setEnabled(false);
        }

    }

    /**
     * Each getter strips every space, not only those at the ends, e.g. "12 34" becomes "1234",
     * while the enable checks call trim on the raw text.
     */
    public String getPhone() {
        return etPhoneRegister.getText().toString().replace(" ", "");
    }

    public String getPassword() {
        return etPswRegister.getText().toString().replace(" ", "");
    }

    public String getCaptcha() {
        return etCaptchaRegister.getText().toString().replace(" ", "");
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views after the activity is destroyed; once
        // the timer is set to null, any later call to resetTimer skips cancelling it.
        timer.cancel();
        timer = null;
        super.onDestroy();
    }
}
