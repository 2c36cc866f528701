/*
 * Changes the signed-in user's mobile number after an image captcha check and an SMS code check.
 * The first resume fetches an image captcha and keeps its hash in captchaResult. The send button
 * then requests an SMS code for the typed number, pairing that hash with the typed image code. A
 * shared TextWatcher re-evaluates the submit button after each edit to any of the three fields,
 * and submitting sends the new number with the SMS code. A failed SMS or change request fetches a
 * fresh image captcha, and a successful change updates the cached personal info and closes the
 * screen.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dramelor.boxing.login.service.SmsCaptchaService;
import com.dramelor.boxing.login.view.SmsCaptchaTextView;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.service.ChangeInfoService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ChangePhoneVC extends AppBaseActivity {

    @InjectView(id = R.id.alipay_bind_account)
    TTEditText account;
    @InjectView(id = R.id.alipay_bind_img_msg)
    TTEditText imgMsg;
    @InjectView(id = R.id.alipay_bind_msg_msg)
    TTEditText msgMsg;
    @InjectView(id = R.id.alipay_bind_img)
    ImageView imgCaptcha;
    @InjectView(id = R.id.bind_alipay_btn)
    TextView bindAlipay;
    @InjectView(id = R.id.alipay_bind_send_msg)
    SmsCaptchaTextView sendMsgBtn;

    /**
     * Shown when the typed number equals the stored one; btnEnable toggles it.
     */
    @InjectView(id = R.id.chang_phone_number_same)
    TextView numberSame;

    /**
     * Latest image captcha response; null until the first fetch succeeds and replaced on every
     * refetch.
     */
    private ImageCaptchaService.ImageCaptchaResult captchaResult;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, ChangePhoneVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_layout);

        setupViews();
        setupListeners();
        // These calls come after setupViews, whose autoInjectAllFields call precedes every use of
        // the injected fields in this class.
        sendMsgBtn.setColor();
        sendMsgBtn.setTextShow("发送验证码");
    }


    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    protected void setupListeners() {
        super.setupListeners();
        // One watcher instance serves all three fields, since any change re-checks all of them
        // together.
        BindTextWatcher bindTextWatcher = new BindTextWatcher();
        account.addTextChangedListener(bindTextWatcher);
        imgMsg.addTextChangedListener(bindTextWatcher);
        msgMsg.addTextChangedListener(bindTextWatcher);
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The code must pass isValidPicVerifyCode and be exactly 4 characters before an
                // SMS is requested; sendSmsAction repeats the validator check.
                if (!StringUtils.isValidPicVerifyCode(imgMsg.getText().toString())) {
                    showToast("请输入图形验证码");
                    return;
                }
                boolean imgCaptchaComplete = !TextUtils.isEmpty(imgMsg.getText().toString()) && imgMsg.getText().toString().length() == 4;
                if (imgCaptchaComplete) {
                    sendSmsAction();
                }
            }
        });
        // Nothing happens when the countdown stops.
        sendMsgBtn.setListener(new SmsCaptchaTextView.Listener() {
            @Override
            public void countingStop(SmsCaptchaTextView counter) {

            }
        });
        bindAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeMobile();
            }
        });
        // Tapping the captcha image loads a new one.
        imgCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getImageCaptcha();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag keeps later resumes from replacing a captcha the user may already be
        // typing.
        if (isMovingToWindow){
            isMovingToWindow = false;
            getImageCaptcha();
        }
    }

    private class BindTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Runs on every text change and enables submit only when the number differs from the stored
     * mobile and is at least 5 characters, the image code is exactly 4 and the SMS code exactly 6.
     * For example, a 5-character new number with codes of 4 and 6 characters enables it, while the
     * same codes with the current number show numberSame and keep it disabled.
     */
    private void btnEnable() {
        boolean enabled = false;
        boolean TheSameMobile = false;
        String mobile = UserAccountVO.sharedInstance().getPersonalInfo().mobile;
        String Acct = account.getText().toString();
        if (mobile.equals(Acct)) {
            TheSameMobile = true;
            numberSame.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space in the layout, so the fields
            // around it stay in place.
            numberSame.setVisibility(View.INVISIBLE);
        }
        String Captcha = imgMsg.getText().toString();
        String msg = msgMsg.getText().toString();
        if (!TheSameMobile && !TextUtils.isEmpty(Acct) && !TextUtils.isEmpty(Captcha) && !TextUtils.isEmpty(msg)) {
            if (Acct.length() >= 5 && Captcha.length() == 4 && msg.length() == 6) {
                enabled = true;
            }
        }
        bindAlipay.setEnabled(enabled);
    }
    /**
     * 请求修改用户信息
     */
    private void changeMobile() {
        // The request carries only the new number and the SMS code; the image captcha is not part
        // of it.
        showCommitLoading();
        ChangeInfoService service = new ChangeInfoService();
        service.groupTag = hashCode();
        ChangeInfoService.ChangePhoneParam param = new ChangeInfoService.ChangePhoneParam();
        param.mobile = account.getText().toString();
        param.verify_code = msgMsg.getText().toString();
        service.param = param;
        service.changPhone(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService, baseResult);
                // The cached personal info is updated in place, so later reads of that object see
                // the new number without a reload.
                UserAccountVO.sharedInstance().getPersonalInfo().mobile = account.getText().toString();
                showToast("修改成功");
                finish();
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
                // A failed change fetches a new image captcha, so the user needs a fresh image
                // code before requesting another SMS.
                getImageCaptcha();
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getImageCaptcha(){
        ImageCaptchaService service=new ImageCaptchaService();
        service.groupTag=hashCode();
        ImageCaptchaService.ImageCaptchaParam param=new ImageCaptchaService.ImageCaptchaParam();
        service.param=param;
        service.getImageCaptha(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService,baseResult);
                // The hash is kept for sendSmsAction, and the image itself is loaded from the
                // returned url.
                captchaResult = (ImageCaptchaService.ImageCaptchaResult) baseResult;
                ImageLoaderUtils.displayImage(imgCaptcha, captchaResult.url);
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsAction(){
        if (!StringUtils.isValidPicVerifyCode(imgMsg.getText().toString())){
            showToast("请输入图形验证码");
        }else if (captchaResult == null){
            getImageCaptcha();
        }else{
            showCommitLoading();
            SmsCaptchaService service=new SmsCaptchaService();
            SmsCaptchaService.SmsCaptchaParam param=new SmsCaptchaService.SmsCaptchaParam();
            // param is attached before its fields are set; the service holds the same object, so
            // the values filled in below are the ones sent.
            service.param=param;
            param.mobile=account.getText().toString();
            // The captcha object pairs the server's hash with the code the user typed for that
            // image.
            param.captcha=new ImgCaptchaVO();
            // captchaResult is null until the first image captcha has loaded; sending before
            // that fetches a captcha instead.
            param.captcha.captcha_hash=captchaResult.captcha_hash;
            param.captcha.captcha_code= imgMsg.getText().toString();
            service.sendSmsCaptcha(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                    serviceSuccess(baseService,baseResult);
                    showToast("短信验证码发送成功");
                    // The countdown starts only after the server accepts the SMS request.
                    sendMsgBtn.startCounting();
                }

                @Override
                public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                    serviceFailed(baseService,networkResponse);
                    // A rejected SMS request also replaces the image captcha, so the next attempt
                    // uses a fresh image and hash.
                    getImageCaptcha();
                }
            });
        }
    }
}
