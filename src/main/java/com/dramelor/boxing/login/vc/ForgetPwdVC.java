/*
 * Resets a forgotten password for the phone number passed in by the caller, using an SMS code and,
 * when the server asks for one, an image captcha. onCreate first asks the server whether an image
 * captcha is required and loads an image in parallel. The SMS button sends a code to the number,
 * adding the image hash and typed text when needCaptcha is set. The confirm button sends the
 * number, the new password and the SMS code. The fields needCaptcha and captchaResult are shared
 * by these steps and together decide whether an SMS request may be sent.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.service.ForgetPwdService;
import com.dramelor.boxing.login.service.ImageCaptchaService;
import com.dramelor.boxing.login.service.LoginCheckImgCaptchaService;
import com.dramelor.boxing.login.service.SmsCaptchaService;
import com.dramelor.boxing.login.view.SmsCaptchaTextView;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 找回密码
 */
public class ForgetPwdVC extends AppBaseActivity implements TextWatcher{

    @InjectView(id = R.id.tv_phone_num)
    private TextView tvPhoneNum;

    @InjectView(id = R.id.edit_password)
    private EditText editPassword;

    @InjectView(id = R.id.edit_sms_captcha)
    private EditText editSmsCaptcha;

    @InjectView(id = R.id.tv_send_sms_captcha)
    private SmsCaptchaTextView tvSmsCaptcha;

    @InjectView(id = R.id.btn_confirm)
    private View btnConfirm;

    @InjectView(id = R.id.img_captcha)
    private ImageView imgCaptcha;

    @InjectView(id = R.id.edit_img_captcha)
    private EditText editImgCaptcha;

    @InjectView(id = R.id.img_captcha_group)
    private FlexboxLayout imgCaptchaGroup;

    @InjectView(id = R.id.seperator1)
    private View seperator1;

    @InjectView(id = R.id.seperator2)
    private View seperator2;

    @InjectView(id = R.id.seperator3)
    private View seperator3;

    /**
     * Read once from the launching intent and used in the label and in every request.
     */
    private String phoneNum;
    /**
     * Extra key written by startActivity and read in onCreate; both must use this field.
     */
    private static String kPhoneNumKey = "kPoneNumKey";

    private boolean autoSendSms = true;

    /**
     * Holds the latest image captcha response and stays null until getImageCaptcha first succeeds.
     * Its hash is sent together with the code the user typed for that image.
     */
    private ImageCaptchaService.ImageCaptchaResult captchaResult;
    /**
     * Changed only through setNeedCaptcha, so it always matches whether the image captcha row is
     * visible.
     */
    private boolean needCaptcha;

    public static void startActivity(Context context, String phoneNum){
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.setClass(context, ForgetPwdVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forget_pwd_vc_layout);

        // Read before setupViews because the label built there includes the number.
        phoneNum = getIntent().getStringExtra(kPhoneNumKey);

        setupViews();
        setupListeners();

        // The two requests run independently, so an image is loaded even when the check answers
        // that none is needed. This way an image is already shown if an SMS failure later turns
        // needCaptcha on.
        checkImageCaptcha();
        getImageCaptcha();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();
        // Keeps the image captcha row hidden until the server check answers.
        setNeedCaptcha(false);

        String showMsg = "输入" + "+86" + phoneNum + "收到的验证码";
        SpannableString phoneNumStr = new SpannableString(showMsg);
        // The range 3 to 16 is fixed. With an 11-character number, "输入" fills indices 0 to 1 and
        // "+86" fills 2 to 4, so the span colours from the "8" through the last digit at index 15.
        phoneNumStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F95862")), 3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhoneNum.setText(phoneNumStr);

        btnConfirm.setEnabled(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Only the password and SMS fields drive the button; the image captcha text is checked
        // when the SMS is sent.
        editPassword.addTextChangedListener(this);
        editSmsCaptcha.addTextChangedListener(this);

        // Tapping the image asks for a new one, which replaces captchaResult.
        imgCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getImageCaptcha();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                forgetPwdAction();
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

    // 忘记密码操作
    private void forgetPwdAction(){
        showCommitLoading();
        ForgetPwdService service = new ForgetPwdService();
        ForgetPwdService.ForgetPwdParam param = new ForgetPwdService.ForgetPwdParam();
        service.param = param;

        param.mobile = phoneNum;
        param.password = editPassword.getText().toString();
        param.verify_code = editSmsCaptcha.getText().toString();
        service.findPassword(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("找回密码成功");
                finish();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);

                // After any failure a new image is requested, so captchaResult carries a new hash
                // for the next SMS attempt.
                getImageCaptcha();
            }
        });
    }

    // 检查是否需要图像验证码
    private void checkImageCaptcha(){
        LoginCheckImgCaptchaService service = new LoginCheckImgCaptchaService();
        LoginCheckImgCaptchaService.CheckImgCaptchaParam param = new LoginCheckImgCaptchaService.CheckImgCaptchaParam();
        service.param = param;

        param.mobile = phoneNum;
        service.checkRegisterImgCaptcha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                LoginCheckImgCaptchaService.CheckImgCaptchaResult checkResult = (LoginCheckImgCaptchaService.CheckImgCaptchaResult)result;

                // The server's boolean decides whether the image row is shown. If this request
                // fails, needCaptcha stays false.
                setNeedCaptcha(checkResult.result);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);
            }
        });
    }

    // 发送短信
    private void sendSmsAction(){
        // The first branch catches needCaptcha with no image loaded yet: it asks for one and sends
        // nothing. The second rejects a typed code that fails isValidPicVerifyCode. Only the else
        // branch sends the SMS.
        if(needCaptcha && captchaResult == null){
            getImageCaptcha();
            showToast("请输入图形验证码");
        }else if(needCaptcha && !StringUtils.isValidPicVerifyCode(editImgCaptcha.getText().toString())){
            showToast("请输入图形验证码");
        }else{
            showCommitLoading();
            SmsCaptchaService service = new SmsCaptchaService();
            SmsCaptchaService.SmsCaptchaParam param = new SmsCaptchaService.SmsCaptchaParam();
            service.param = param;
            param.mobile = phoneNum;

            // Reaching this point with needCaptcha set means captchaResult is non-null, because
            // the first branch above filters that case out.
            if(needCaptcha){
                param.captcha = new ImgCaptchaVO();
                param.captcha.captcha_hash = captchaResult.captcha_hash;
                param.captcha.captcha_code = editImgCaptcha.getText().toString();
            }

            service.sendSmsCaptcha(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    // The countdown starts only after the server accepts the request.
                    tvSmsCaptcha.startCounting();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                    serviceFailed(service, errorResponse);
                    // Any SMS failure turns the image captcha on, so later sends need a valid
                    // image code until the screen is opened again.
                    setNeedCaptcha(true);
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button needs both a valid SMS code and a valid new password; the phone number comes
        // from the intent and is not checked here.
        String smsCaptcha = editSmsCaptcha.getText().toString();
        String pwd = editPassword.getText().toString();
        if(StringUtils.isValidVerifyCode(smsCaptcha)
                && StringUtils.isValidPassword(pwd)){
            btnConfirm.setEnabled(true);
        }else{
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 获取图形验证码
    private void getImageCaptcha(){
        ImageCaptchaService service = new ImageCaptchaService();
        service.groupTag = hashCode();
        ImageCaptchaService.ImageCaptchaParam param = new ImageCaptchaService.ImageCaptchaParam();
        service.param = param;

        service.getImageCaptha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // Replaces any earlier result, so the code the user types must match the image
                // shown most recently.
                captchaResult = (ImageCaptchaService.ImageCaptchaResult)result;
                ImageLoaderUtils.displayImage(imgCaptcha, captchaResult.url);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);
            }
        });
    }

    // 设置是否需要图形验证码
    private void setNeedCaptcha(boolean needCaptcha){
        // The separators and the image captcha row are always in opposite states: when the row is
        // visible all three separators are gone, and when it is hidden they show.
        this.needCaptcha = needCaptcha;

        if(needCaptcha){
            imgCaptchaGroup.setVisibility(View.VISIBLE);
            seperator1.setVisibility(View.GONE);
            seperator2.setVisibility(View.GONE);
            seperator3.setVisibility(View.GONE);
        }else{
            imgCaptchaGroup.setVisibility(View.GONE);
            seperator1.setVisibility(View.VISIBLE);
            seperator2.setVisibility(View.VISIBLE);
            seperator3.setVisibility(View.VISIBLE);
        }
    }
}
