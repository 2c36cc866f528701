/*
 * Handles the password-reset logic. getCaptcha validates the phone, starts the view's countdown,
 * requests a code and keeps the captcha returned in the response. verifyCaptcha and confirmNewPsw
 * compare user input against that stored value, and confirmNewPsw then sends the phone and new
 * password to the server. Network calls run on an io thread and report back on the main thread,
 * where results reach the user through the view's toasts and navigation.
 */
package com.dramelor.boxing.ui.component.login;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ForgetPswRequsetDto;
import com.dramelor.boxing.common.network.model.request.GetCaptchaDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.common.base.Preconditions;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter {

    private final ForgetPasswordContract.View forgetView;

    /**
     * Null until a captcha request succeeds, and replaced by each later success; an earlier code
     * then no longer matches.
     */
    private String captcha;

    public ForgetPasswordPresenter(@NonNull ForgetPasswordContract.View forgetView) {
        this.forgetView = Preconditions.checkNotNull(forgetView, "forgetView cannot be null");
        // Registers itself with the view during construction, before any action can run.
        this.forgetView.setPresenter(this);
    }

    @Override
    public void getCaptcha(Activity activity) {
        String phone = forgetView.getPhone();
        if(StringUtils.isEmpty(phone)){
            forgetView.showResultToast("请输入手机号");
        }else if(phone.replace(" ","").length() < 11){
            forgetView.showResultToast("手机号长度不正确");
        }else {
            // Started before the request so the button locks at once; onFailure calls resetTimer
            // to unlock it.
            forgetView.startTimer();
            GetCaptchaDto getCaptchaDto = new GetCaptchaDto();
            getCaptchaDto.setPhone(phone);
            getCaptchaDto.setType("FORGET_PASSWORD_CAPTCHA");
            // subscribeOn moves the call to an io thread, while observeOn delivers onSuccess and
            // onFailure on the main thread, where the views may be touched.
            OkHttpUtils.getInstance().getSERVICE().getForgetCaptcha(getCaptchaDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(activity,true){
                        @Override
                        public void onSuccess(Object getCaptchaDto) throws Exception {
                            super.onSuccess(getCaptchaDto);

                            // The response is parsed from its string form; org.json's getString
                            // throws a JSONException if there is no captcha key, and then no
                            // success toast is shown.
                            JSONObject object = new JSONObject(getCaptchaDto.toString());
                            captcha = object.getString("captcha");
                            forgetView.showResultToast("验证码已发送，请注意查收短信");
                        }

                        @Override
                        public void onFailure(int code, String message) throws Exception {
                            super.onFailure(code, message);

                            forgetView.showResultToast(message);
                            forgetView.resetTimer();
                        }
                    });
        }
    }

    @Override
    public void verifyCaptcha(Activity activity) {
        String usrInputCaptcha = forgetView.getCaptchaFromUser();
        // With no captcha stored yet, any input counts as wrong.
        if(TextUtils.isEmpty(captcha) || !captcha.equals(usrInputCaptcha)){
            forgetView.showResultToast("验证码错误，请重新输入");
        }
    }

    @Override
    public void confirmNewPsw(Activity activity) {
        String phone = forgetView.getPhone();
        String newPsw = forgetView.getPsw();
        String confirmPsw = forgetView.getConfirmPsw();
        String captchaFromUser = forgetView.getCaptcha();
        // Checks run in this order and only the first failure is reported, e.g. a wrong captcha
        // hides an empty password.
        if(StringUtils.isEmpty(phone)){
            forgetView.showResultToast("请输入手机号");
        }else if(!captchaFromUser.equals(captcha)){
            forgetView.showResultToast("验证码错误");
        }else if(StringUtils.isEmpty(newPsw) || StringUtils.isEmpty(confirmPsw)){
            forgetView.showResultToast("请输入密码");
        }else if(!newPsw.equals(confirmPsw)){
            forgetView.showResultToast("密码不一致，请重新输入");
        }else {
            ForgetPswRequsetDto forgetPswRequsetDto = new ForgetPswRequsetDto();
            // The phone number is sent as the username; the captcha itself is not part of the
            // request.
            forgetPswRequsetDto.setUsername(phone);
            forgetPswRequsetDto.setPass(newPsw);

            OkHttpUtils.getInstance().getSERVICE().updatePassword(forgetPswRequsetDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(activity,true){
                        @Override
                        public void onSuccess(Object o) throws Exception {
                            super.onSuccess(o);

                            forgetView.showResultToast("密码修改成功");
                            // Navigates only after the server accepts the change; toLoginActivity
                            // also finishes this screen.
                            forgetView.toLoginActivity();
                        }

                        @Override
                        public void onFailure(int code, String message) throws Exception {
                            super.onFailure(code, message);

                            // The server's message is shown as is, and the input stays for another
                            // attempt.
                            forgetView.showResultToast(message);
                        }
                    });
        }
    }
}
