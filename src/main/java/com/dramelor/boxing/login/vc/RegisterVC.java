/*
 * Drives the phone-registration screen. It reads the phone number and the optional social IDs,
 * name, avatar and gender from the launching Intent, asks the server whether an image captcha is
 * needed, and fetches one. Tapping the SMS button requests a code, attaching the image captcha
 * hash and the typed code when needCaptcha is set, and starts the button's countdown on success.
 * The confirm button stays disabled until onTextChanged finds a valid SMS code and password; it
 * then posts the registration and, on success, opens RegisterUserInfoVC with the profile fields.
 * needCaptcha and captchaResult are shared state written by network callbacks and read by
 * sendSmsAction.
 */
package com.dramelor.boxing.login.vc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.service.ImageCaptchaService;
import com.dramelor.boxing.login.service.LoginCheckImgCaptchaService;
import com.dramelor.boxing.login.service.RegisterService;
import com.dramelor.boxing.login.service.SmsCaptchaService;
import com.dramelor.boxing.login.view.SmsCaptchaTextView;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RegisterVC extends AppBaseActivity implements TextWatcher {
    /**
     * Intent extra keys shared by the startActivity overloads and onCreate. Each overload fills
     * only some of them, but onCreate reads all of them, so omitted strings come back null and the
     * gender falls back to true.
     */
    private static String kPhoneNumKey = "kPoneNumKey", kWechatIDKey = "kWechatIDKey", kWeiboIDKey = "kWeiboIDKey", kUserNameKey = "kUserNameKey", kAvatarKey = "kAvatarKey", kGenderKey = "kGenderKey";

    private String phoneNum, wechatID, weiboID, userName, avatar;
    private boolean male;
    @InjectView(id = R.id.tv_phone_num) private TextView tvPhoneNum;
    @InjectView(id = R.id.img_captcha) private ImageView imgCaptcha;
    @InjectView(id = R.id.edit_img_captcha) private TTEditText editImgCaptcha;
    @InjectView(id = R.id.img_captcha_group) private FlexboxLayout imgCaptchaGroup;
    @InjectView(id = R.id.seperator1) private View seperator1;
    @InjectView(id = R.id.seperator2) private View seperator2;
    @InjectView(id = R.id.seperator3) private View seperator3;
    @InjectView(id = R.id.tv_send_sms_captcha) private SmsCaptchaTextView tvSmsCaptcha;
    @InjectView(id = R.id.edit_sms_captcha) private TTEditText editSmsCaptcha;
    @InjectView(id = R.id.edit_password) private TTEditText editPassword;
    @InjectView(id = R.id.btn_confirm) private View btnConfirm;
    /**
     * needCaptcha starts false through setupViews, and becomes true when the server check says so
     * or an SMS send fails.
     */
    private boolean autoSendSms = true, needCaptcha;
    /**
     * Holds the latest successful image-captcha response, whose hash is sent with the typed code;
     * it stays null until the first fetch succeeds.
     */
    private ImageCaptchaService.ImageCaptchaResult captchaResult;

    public static void startActivity(Context context, String phoneNum, String wechatID, String weiboID, String name, String avatar, boolean male) {
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.putExtra(kWechatIDKey, wechatID);
        intent.putExtra(kWeiboIDKey, weiboID);
        intent.putExtra(kUserNameKey, name);
        intent.putExtra(kAvatarKey, avatar);
        intent.putExtra(kGenderKey, male);
        intent.setClass(context, RegisterVC.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already on top of the task gets this Intent
        // through onNewIntent instead of a new onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String phoneNum, String wechatID, String weiboID) {
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.putExtra(kWechatIDKey, wechatID);
        intent.putExtra(kWeiboIDKey, weiboID);
        intent.setClass(context, RegisterVC.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String phoneNum) {
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.setClass(context, RegisterVC.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_vc_layout);

        phoneNum = getIntent().getStringExtra(kPhoneNumKey);
        wechatID = getIntent().getStringExtra(kWechatIDKey);
        weiboID = getIntent().getStringExtra(kWeiboIDKey);
        userName = getIntent().getStringExtra(kUserNameKey);
        avatar = getIntent().getStringExtra(kAvatarKey);
        male = getIntent().getBooleanExtra(kGenderKey, true);

        // setupViews runs before setupListeners and the network calls, because it readies the view
        // fields they touch.
        setupViews();
        setupListeners();

        // The captcha check and the image fetch run independently. The image is requested even if
        // the check keeps the captcha group hidden, so captchaResult is ready if a failed SMS send
        // later reveals it.
        checkImageCaptcha();

        getImageCaptcha();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Runs before any annotated view field is used below.
        autoInjectAllFields();

        setNeedCaptcha(false);

        // Indices 3 to 15 are coloured. The phone number starts at index 5, so an 11-digit number
        // fills 5..15 and the span ends on its last digit; the text must be at least 16 characters
        // for this range.
        SpannableString str = new SpannableString("输入+86" + phoneNum + "收到的验证码");
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#F95862")), 3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhoneNum.setText(str);

        // Confirm starts disabled, and only onTextChanged enables it.
        btnConfirm.setEnabled(false);
        editImgCaptcha.showPwdBtn(false);
        editSmsCaptcha.showPwdBtn(false);
        editPassword.showPwdBtn(false);
        tvSmsCaptcha.setTextShowAfterCountEnd("重新发送");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        editPassword.addTextChangedListener(this);
        editSmsCaptcha.addTextChangedListener(this);

        imgCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the image requests a fresh captcha, which replaces captchaResult on
                // success.
                getImageCaptcha();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                registerAction();
            }
        });

        tvSmsCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendSmsAction();
            }
        });
    }

    private void registerAction() {
        showCommitLoading();

        // Sends the mobile number, the password, the SMS code and any social IDs. The password and
        // code are read when the button is tapped, after onTextChanged has validated them to
        // enable it.
        RegisterService service = new RegisterService();
        RegisterService.RegisterParam param = new RegisterService.RegisterParam();
        service.param = param;
        param.mobile = phoneNum;
        param.password = editPassword.getText().toString();
        param.verify_code = editSmsCaptcha.getText().toString();
        param.wechat_openid = wechatID;
        param.weibo_openid = weiboID;

        service.register(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                RegisterUserInfoVC.startActivity(RegisterVC.this, phoneNum, userName, avatar,male);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);

                // A failed registration fetches a new image captcha, so the next SMS request pairs
                // the typed code with a fresh hash.
                getImageCaptcha();
            }
        });
    }

    private void checkImageCaptcha() {
        LoginCheckImgCaptchaService service = new LoginCheckImgCaptchaService();
        LoginCheckImgCaptchaService.CheckImgCaptchaParam param = new LoginCheckImgCaptchaService.CheckImgCaptchaParam();
        service.param = param;
        param.mobile = phoneNum;

        service.checkRegisterImgCaptcha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                // The server's boolean decides whether the image captcha row is shown and
                // required. On failure needCaptcha keeps its current value.
                setNeedCaptcha(((LoginCheckImgCaptchaService.CheckImgCaptchaResult)result).result);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    private void sendSmsAction() {
        // If the captcha is required but no image has loaded yet, this fetches one and stops, and
        // the user taps again after typing it.
        if(needCaptcha && captchaResult == null) {
            getImageCaptcha();
            showToast("请输入图形验证码");
            return;
        }

        // Rejects the request locally when the typed image code fails
        // StringUtils.isValidPicVerifyCode.
        if(needCaptcha && !StringUtils.isValidPicVerifyCode(editImgCaptcha.getText().toString())) {
            showToast("请输入图形验证码");
            return;
        }

        showCommitLoading();

        SmsCaptchaService service = new SmsCaptchaService();
        SmsCaptchaService.SmsCaptchaParam param = new SmsCaptchaService.SmsCaptchaParam();
        service.param = param;
        param.mobile = phoneNum;

        // The captcha object is attached only when required; otherwise param.captcha is left
        // unset.
        if(needCaptcha) {
            param.captcha = new ImgCaptchaVO();
            // captchaResult is set here: the check above fetches an image and returns while it is null.
            param.captcha.captcha_hash = captchaResult.captcha_hash;
            param.captcha.captcha_code = editImgCaptcha.getText().toString();
        }

        service.sendSmsCaptcha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);


                // The countdown starts only after the server accepts the request, so a rejected
                // request never locks the button.
                tvSmsCaptcha.startCounting();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);

                // Any failed send makes the image captcha required from then on. stopCounting ends
                // a countdown still running from an earlier send at its next tick.
                setNeedCaptcha(true);
                tvSmsCaptcha.stopCounting();
            }
        });
    }

    /**
     * The captcha group and the three separators always take opposite visibility: when the captcha
     * shows, the separators are hidden, and the reverse.
     */
    private void setNeedCaptcha(boolean need) {
        needCaptcha = need;

        if(needCaptcha) {
            imgCaptchaGroup.setVisibility(View.VISIBLE);

            seperator1.setVisibility(View.GONE);
            seperator2.setVisibility(View.GONE);
            seperator3.setVisibility(View.GONE);
        } else {
            imgCaptchaGroup.setVisibility(View.GONE);

            seperator1.setVisibility(View.VISIBLE);
            seperator2.setVisibility(View.VISIBLE);
            seperator3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new service with an empty param. On success captchaResult is replaced and
     * its url is loaded into imgCaptcha, so the shown image and the stored hash stay paired.
     */
    private void getImageCaptcha() {
        ImageCaptchaService service = new ImageCaptchaService();
        service.groupTag = hashCode();
        ImageCaptchaService.ImageCaptchaParam param = new ImageCaptchaService.ImageCaptchaParam();
        service.param = param;

        service.getImageCaptha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                captchaResult = (ImageCaptchaService.ImageCaptchaResult) result;
                ImageLoaderUtils.displayImage(imgCaptcha, captchaResult.url);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isValidVerifyCode(editSmsCaptcha.getText().toString()) || !StringUtils.isValidPassword(editPassword.getText().toString())) {
            btnConfirm.setEnabled(false);
        } else {
            btnConfirm.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
