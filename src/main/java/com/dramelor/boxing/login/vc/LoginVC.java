/*
 * Signs in a known phone number with a password, and adds an image captcha when the server asks
 * for one. On start it asks the server whether this number needs a captcha, and it fetches a
 * captcha image straight away without waiting for that answer. The needCaptcha flag, set only
 * through setNeedCaptcha, drives both the layout and the rules for enabling the confirm button.
 * loginAction reads the same flag to decide whether to send the typed code with the hash held in
 * captchaResult. A successful login stores the token, loads the profile, saves the account and
 * posts a LoginEvent; a failed one switches to captcha mode with a fresh image.
 */
package com.dramelor.boxing.login.vc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.login.service.ImageCaptchaService;
import com.dramelor.boxing.login.service.LoginCheckImgCaptchaService;
import com.dramelor.boxing.login.service.LoginService;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.google.android.flexbox.FlexboxLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入密码登陆的页面
 */
public class LoginVC extends AppBaseActivity {

    /**
     * Extra key written by startActivity and read back in onCreate; the two only have to agree
     * with each other.
     */
    private static String kPhoneNumKey = "kPoneNumKey";

    public static void startActivity(Context context, String phoneNum) {
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.setClass(context, LoginVC.class);
        // CLEAR_TOP together with SINGLE_TOP means that if a LoginVC is already in the task, the
        // activities above it are closed and that instance is brought forward instead of a new one
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private String phoneNum;
    /**
     * True while the captcha layout is shown; it is changed only through setNeedCaptcha, so the
     * flag and the visible layout stay in step.
     */
    private boolean needCaptcha;

    @InjectView(id = R.id.tv_phone_num)
    private TextView tvPhoneNum;

    @InjectView(id = R.id.tv_login)
    private TextView tvLogin;

    @InjectView(id = R.id.edit_password)
    private TTEditText editPassword;

    @InjectView(id = R.id.edit_img_captcha)
    private TTEditText editImgCaptcha;

    @InjectView(id = R.id.img_captcha)
    private ImageView imgCaptcha;

    @InjectView(id = R.id.btn_confirm)
    private View btnConfirm;

    @InjectView(id = R.id.btn_find_password)
    private View btnFindPassword;

    @InjectView(id = R.id.img_captcha_group)
    private FlexboxLayout imgCaptchaGroup;

    @InjectView(id = R.id.password_group)
    private FlexboxLayout passwordGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews injects the @InjectView fields by their ids, so the layout has to be in place
        // before it runs.
        setContentView(R.layout.login_vc_layout);
        addKeyboardAssist();
        // Read before setupViews, which builds the prompt text from this number.
        phoneNum = getIntent().getStringExtra(kPhoneNumKey);
        setupViews();
        setupListeners();
        // The check may switch the screen into captcha mode when its reply arrives; the image
        // request right after it does not depend on that reply.
        checkImageCaptcha();
        getImageCaptcha();
    }

    @Override
    protected void addKeyboardListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // Starts in password-only mode, and checkImageCaptcha may switch it later.
        setNeedCaptcha(false);

        SpannableString stringBuilder = new SpannableString("输入+86" + phoneNum + "的密码");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F95862"));
        // The span uses fixed indices 3 to 16, so its end depends on the number's length. With an
        // 11-digit number the text is 18 chars and index 16 is where "的密码" begins. The text length
        // is 8 plus the digit count, so a number under 8 digits puts the end past the text and
        // setSpan throws.
        stringBuilder.setSpan(colorSpan, 3, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPhoneNum.setText(stringBuilder);
        // Stays disabled until one of the text watchers below sees valid input.
        btnConfirm.setEnabled(false);

        editPassword.showCleanBtn(false);
        editPassword.showPwdBtn(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        imgCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCaptcha();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAction();
            }
        });

        editImgCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both checks apply here without testing needCaptcha, because this field sits in
                // imgCaptchaGroup, which is visible only in captcha mode.
                if (StringUtils.isValidPicVerifyCode(s.toString()) && StringUtils.isValidPassword(editPassword.getText().toString())) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In captcha mode both fields must pass; otherwise only the password is checked.
                // Example: a valid password with an empty captcha enables the button only while
                // needCaptcha is false.
                if (needCaptcha) {
                    if (StringUtils.isValidPicVerifyCode(editImgCaptcha.getText().toString()) && StringUtils.isValidPassword(s.toString())) {
                        btnConfirm.setEnabled(true);
                    } else {
                        btnConfirm.setEnabled(false);
                    }
                } else {
                    if (StringUtils.isValidPassword(s.toString())) {
                        btnConfirm.setEnabled(true);
                    } else {
                        btnConfirm.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same phone number on to the password-recovery screen.
                ForgetPwdVC.startActivity(LoginVC.this, phoneNum);
            }
        });
    }

    /**
     * Last captcha fetched by getImageCaptcha; its hash is sent with the typed code so the server
     * can match the code to that image. It stays null until a fetch succeeds and is replaced on
     * every refresh.
     */
    private ImageCaptchaService.ImageCaptchaResult captchaResult;

    private void loginAction() {
        LoginService service = new LoginService();
        LoginService.LoginParam param = new LoginService.LoginParam();
        service.param = param;

        param.username = phoneNum;
        param.password = editPassword.getText().toString();
        // The captcha object is attached only in captcha mode; otherwise the login carries just
        // username and password.
        if (needCaptcha) {
            param.captcha = new ImgCaptchaVO();
            param.captcha.captcha_code = editImgCaptcha.getText().toString();
            // If captchaResult is still null, for example when the captcha fetch has failed or not
            // yet returned, a new image is requested and the login is not sent.
            if (captchaResult == null) {
                getImageCaptcha();
                return;
            }
            // Uses the hash of the most recently loaded image, which is the one on screen when the
            // user taps confirm.
            param.captcha.captcha_hash = captchaResult.captcha_hash;
        }

        service.login(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                LoginService.LoginResult loginResult = (LoginService.LoginResult) result;
                // The token is stored before getPersonalInfo runs, so it is already set when the
                // profile request is made.
                UserAccountVO.sharedInstance().setToken(loginResult.token);
                getPersonalInfo();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
                // Any failure, whatever its cause, switches to captcha mode and loads a new image,
                // so each retry after a failed attempt must carry a captcha.
                setNeedCaptcha(true);
                getImageCaptcha();
            }
        });
    }

    /**
     * Second step after a successful login: fetches the profile, stores and saves it on the shared
     * account, and registers the user for chat.
     */
    private void getPersonalInfo() {
        PersonalInfoService service = new PersonalInfoService();
        PersonalInfoService.PersonalInfoParam param = new PersonalInfoService.PersonalInfoParam();
        service.param = param;

        service.getPersonalInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("登录成功");
                PersonalInfoService.PersonalInfoResult re = (PersonalInfoService.PersonalInfoResult) result;
                UserAccountVO.sharedInstance().setPersonalInfo(re);
                UserAccountVO.sharedInstance().saveUserAccount();

                // Registers the signed-in user in the shared chat info with the profile's id,
                // nickname, avatar and user type.
                ChatUserVO currentUser = new ChatUserVO(re.user_id, re.nick_name, re.avatar, 0, re.user_type);
                ChatInfoVO.sharedInstance().addUser(currentUser);
                // Subscribers to LoginEvent react to the finished login; this method does not
                // close the screen itself.
                EventBus.getDefault().post(new LoginEvent(true));
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });
    }

    /**
     * Asks the server whether this phone number needs a captcha and applies the boolean answer; on
     * failure the current mode is kept.
     */
    private void checkImageCaptcha() {
        LoginCheckImgCaptchaService service = new LoginCheckImgCaptchaService();
        LoginCheckImgCaptchaService.CheckImgCaptchaParam param = new LoginCheckImgCaptchaService.CheckImgCaptchaParam();
        service.param = param;

        param.mobile = phoneNum;
        service.checkLoginImgCaptcha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                LoginCheckImgCaptchaService.CheckImgCaptchaResult re = (LoginCheckImgCaptchaService.CheckImgCaptchaResult) result;
                setNeedCaptcha(re.result);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });
    }

    private void setNeedCaptcha(boolean need) {
        this.needCaptcha = need;
        // Captcha mode shows the title and the captcha row, and puts the password in an outlined
        // box with 16sp left-aligned text, 20dp left padding and a clear button. Password-only
        // mode uses large 30sp centered text on a transparent background with no clear button.
        if (need) {
            tvLogin.setVisibility(View.VISIBLE);
            tvPhoneNum.setVisibility(View.GONE);
            imgCaptchaGroup.setVisibility(View.VISIBLE);
            passwordGroup.setBackground(getResources().getDrawable(R.drawable.login_edit_view_bg));
            editPassword.tfEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            editPassword.tfEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            editPassword.setPadding(PhoneHelper.dip2px(20), 0, 0, 0);
            editPassword.showCleanBtn(true);
        } else {
            tvLogin.setVisibility(View.GONE);
            tvPhoneNum.setVisibility(View.VISIBLE);
            imgCaptchaGroup.setVisibility(View.GONE);
            passwordGroup.setBackgroundColor(Color.parseColor("#00000000"));
            editPassword.tfEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            editPassword.tfEditText.setGravity(Gravity.CENTER);
            editPassword.setPadding(0, 0, 0, 0);
            editPassword.showCleanBtn(false);
        }
    }

    private void getImageCaptcha() {
        ImageCaptchaService service = new ImageCaptchaService();
        // Groups the request under this activity instance's hash code.
        service.groupTag = hashCode();
        ImageCaptchaService.ImageCaptchaParam param = new ImageCaptchaService.ImageCaptchaParam();
        service.param = param;

        service.getImageCaptha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Kept for loginAction, which needs its captcha_hash; the image at its url is then
                // shown in imgCaptcha.
                captchaResult = (ImageCaptchaService.ImageCaptchaResult) result;
                ImageLoaderUtils.displayImage(imgCaptcha, captchaResult.url);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });
    }

}
