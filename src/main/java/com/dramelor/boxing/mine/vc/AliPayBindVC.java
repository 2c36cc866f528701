/*
 * Screen where the user binds an Alipay account. On first resume it loads an image captcha. The
 * user types the account and the captcha code, then asks for an SMS code for the phone stored in
 * UserAccountVO; that request needs the hash from the last successful captcha load. The bind
 * button turns on once all three inputs are long enough. It posts the account and SMS code, then
 * refreshes and saves the personal info before closing, and opens the withdrawal screen first when
 * launched from there. A failed SMS or bind request reloads the captcha, so the user must type the
 * new code.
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
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.service.SmsCaptchaService;
import com.dramelor.boxing.login.view.SmsCaptchaTextView;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.service.AlipayBindService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 绑定支付宝
 */
public class AliPayBindVC extends AppBaseActivity
{
    /**
     * These views are bound by autoInjectAllFields in setupViews, so they stay null until onCreate
     * has called it.
     */
    @InjectView(id = R.id.alipay_bind_account)
    TTEditText account;

    @InjectView(id = R.id.alipay_bind_user_number)
    TextView userPhone;

    @InjectView(id = R.id.alipay_bind_img)
    ImageView img;

    @InjectView(id = R.id.alipay_bind_img_msg)
    TTEditText imgMsg;

    @InjectView(id = R.id.alipay_bind_msg_msg)
    TTEditText msgMsg;

    @InjectView(id = R.id.alipay_bind_send_msg)
    SmsCaptchaTextView sendMsgBtn;

    @InjectView(id = R.id.bind_alipay_btn)
    TextView bindAlipay;

    /**
     * Last captcha that loaded successfully. Its hash is sent with the typed code when the SMS
     * code is requested.
     */
    private ImageCaptchaService.ImageCaptchaResult captchaResult;

    /**
     * Decides whether the withdrawal screen opens after a successful bind. onCreate overwrites
     * this initial value with the intent extra, which defaults to false.
     */
    private boolean fromWithdraw = true;

    /**
     * Launches this screen and passes fromWithdraw under the same extra key that onCreate reads.
     */
    public static void startVC(Context context, boolean fromWithdraw)
    {
        Intent intent = new Intent(context, AliPayBindVC.class);
        intent.putExtra("fromWithdraw", fromWithdraw);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_bind_layout);
        fromWithdraw = getIntent().getBooleanExtra("fromWithdraw", false);
        // setupViews must run before setupListeners and the calls below, because it injects the
        // fields they use.
        setupViews();
        setupListeners();
        sendMsgBtn.setColor();
        sendMsgBtn.setTextShow("获取短信验证码");
        // Shows the mobile from the shared account; the SMS request later uses the same number.
        userPhone.setText(UserAccountVO.sharedInstance().getPersonalInfo().mobile);
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();

        // One watcher serves all three inputs, so an edit in any of them re-checks the bind
        // button.
        BindTextWatcher bindTextWatcher = new BindTextWatcher();

        account.addTextChangedListener(bindTextWatcher);

        imgMsg.addTextChangedListener(bindTextWatcher);

        msgMsg.addTextChangedListener(bindTextWatcher);

        sendMsgBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                // An invalid captcha code only shows a toast. A valid one is passed on only when
                // it is exactly four characters long, so a valid code of any other length does
                // nothing here.
                if (!StringUtils.isValidPicVerifyCode(imgMsg.getText().toString()))
                {
                    showToast("请输入图形验证码");
                }
                else if (!TextUtils.isEmpty(imgMsg.getText().toString()) &&
                        imgMsg.getText().toString().length() == 4)
                {
                    sendSmsAction();
                }
            }
        });

        bindAlipay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                bind();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs only while the inherited isMovingToWindow flag is set, and then clears it, so the
        // captcha load and the keyboard do not repeat on later resumes while the flag stays false.
        if (isMovingToWindow)
        {
            isMovingToWindow = false;
            getImageCaptcha();
            showKeyBoarDelayed(account.tfEditText);
        }
    }

    /**
     * Enables the bind button only when the account has at least 5 characters and both codes have
     * at least 4. For example, a 4-character account keeps the button disabled whatever the codes
     * are.
     */
    private void btnEnable()
    {
        boolean isEnable = false;
        String accontText = account.getText().toString();
        String captchaText = imgMsg.getText().toString();
        String msgText = msgMsg.getText().toString();
        if (!TextUtils.isEmpty(accontText) && !TextUtils.isEmpty(captchaText) && !TextUtils.isEmpty(msgText))
        {
            isEnable = accontText.length() >= 5 && captchaText.length() >= 4 && msgText.length() >= 4;
        }
        bindAlipay.setEnabled(isEnable);
    }

    private void bind()
    {
        showCommitLoading();
        AlipayBindService alipayBindService = new AlipayBindService();
        // Tags the request with this activity's hash code, the same tag that the captcha request
        // uses.
        alipayBindService.groupTag = hashCode();
        AlipayBindService.AlipayBindParam alipayBindParam = new AlipayBindService.AlipayBindParam();
        alipayBindParam.alipay_account = account.getText().toString();
        alipayBindParam.verify_code = msgMsg.getText().toString();
        // Only the account and the SMS code are sent. The image captcha is not part of this
        // request; it was used when the SMS code was requested.
        alipayBindService.param = alipayBindParam;

        alipayBindService.bindAliPay(new BaseService.Listener()
        {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult)
            {
                serviceSuccess(baseService, baseResult);
                // After a successful bind the personal info is reloaded, so the shared account
                // shows the new binding before the screen closes.
                getPersonalInfo();
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse)
            {
                serviceFailed(baseService, networkResponse);
                // A failed bind fetches a new captcha image, so the user must type the new code
                // before asking for another SMS.
                getImageCaptcha();
            }
        });
    }

    /**
     * Only onTextChanged does anything: it recomputes the bind button state after each edit.
     */
    private class BindTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            btnEnable();
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }

    /**
     * Loads a fresh image captcha and keeps its result, so that its hash can go with the SMS
     * request.
     */
    private void getImageCaptcha()
    {
        ImageCaptchaService imageCaptchaService = new ImageCaptchaService();
        imageCaptchaService.groupTag = hashCode();
        ImageCaptchaService.ImageCaptchaParam param = new ImageCaptchaService.ImageCaptchaParam();
        imageCaptchaService.param = param;

        imageCaptchaService.getImageCaptha(new BaseService.Listener()
        {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult)
            {
                serviceSuccess(baseService, baseResult);
                // Stores the captcha so that sendSmsAction can send its hash, then shows the image
                // from its url.
                captchaResult = (ImageCaptchaService.ImageCaptchaResult) baseResult;
                ImageLoaderUtils.displayImage(img, captchaResult.url);
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse)
            {
                serviceFailed(baseService, networkResponse);
            }
        });
    }

    private void sendSmsAction()
    {
        // Repeats the click handler's check, so this method turns down a bad code even when called
        // on its own.
        if (!StringUtils.isValidPicVerifyCode(imgMsg.getText().toString()))
        {
            showToast("请输入图形验证码");
            return;
        }
        if (captchaResult == null)
        {
            getImageCaptcha();
            return;
        }
        showCommitLoading();
        SmsCaptchaService smsCaptchaService = new SmsCaptchaService();
        SmsCaptchaService.SmsCaptchaParam param = new SmsCaptchaService.SmsCaptchaParam();
        smsCaptchaService.param = param;
        // The code goes to the mobile stored in the shared account, the same number shown on
        // screen.
        param.mobile = UserAccountVO.sharedInstance().getPersonalInfo().mobile;
        param.captcha = new ImgCaptchaVO();
        // captchaResult is null until the first captcha load succeeds; a new load is requested then.
        param.captcha.captcha_hash = captchaResult.captcha_hash;
        param.captcha.captcha_code = imgMsg.getText().toString();
        smsCaptchaService.sendSmsCaptcha(new BaseService.Listener()
        {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult)
            {
                serviceSuccess(baseService, baseResult);
                // The resend countdown starts only after the server has accepted the request.
                sendMsgBtn.startCounting();
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse)
            {
                serviceFailed(baseService, networkResponse);
                // A failed SMS request reloads the captcha, because the typed code was sent
                // together with the previous captcha_hash.
                getImageCaptcha();
            }
        });
    }

    /**
     * Refreshes the personal info after a bind. It stores the info in the shared UserAccountVO,
     * saves it, shows a toast, opens WithdrawVC when fromWithdraw is set, and finishes. If this
     * request fails the screen stays open, even though the bind itself succeeded.
     */
    private void getPersonalInfo()
    {
        PersonalInfoService personalInfoService = new PersonalInfoService();
        PersonalInfoService.PersonalInfoParam param = new PersonalInfoService.PersonalInfoParam();
        personalInfoService.param = param;
        personalInfoService.getPersonalInfo(new BaseService.Listener()
        {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult)
            {
                serviceSuccess(baseService, baseResult);
                UserAccountVO.sharedInstance().setPersonalInfo(((PersonalInfoService.PersonalInfoResult) baseResult));
                UserAccountVO.sharedInstance().saveUserAccount();
                showToast("绑定成功");
                if (fromWithdraw)
                {
                    // The withdrawal screen starts before finish, so it takes this screen's place.
                    WithdrawVC.startVC(AliPayBindVC.this);
                }
                finish();
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse)
            {
                serviceFailed(baseService, networkResponse);
            }
        });

    }
}
