/*
 * Drives phone-number registration for a RegisterContract.View: it requests an SMS code, keeps the
 * code the server returns, checks the user's input against it, registers, and then logs the new
 * account in. Calls must come in order: getCaptchaFromServer stores the returned code in the
 * captcha field, register compares the typed code with that field, and only a successful register
 * call triggers logIn. Every network call runs on the io scheduler and delivers its callbacks on
 * the Android main thread, so the view methods called from them run on the UI thread. On login
 * success the account is stored in the UserInfo singleton and the view moves to the menu.
 */
package com.dramelor.boxing.ui.component.login;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.GetCaptchaDto;
import com.dramelor.boxing.common.network.model.request.LoginReqDto;
import com.dramelor.boxing.common.network.model.request.RegisterDto;
import com.dramelor.boxing.common.network.model.response.LoginResponseDto;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.common.base.Preconditions;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.Presenter {

    private final RegisterContract.View registerView;
    /**
     * Code returned by the last successful captcha request; null until then and overwritten by
     * each new request, so register accepts only the most recent code.
     */
    private String captcha;

    public RegisterPresenter(@NonNull RegisterContract.View registerView) {
        // The view is checked for null before use and is then given this presenter, so it can call
        // back into it right after construction.
        this.registerView = Preconditions.checkNotNull(registerView, "registerView cannot be null");
        this.registerView.setPresenter(this);
    }

    @Override
    public void getCaptchaFromServer(Activity activity) {
        final String phone = registerView.getPhone();

        if (StringUtils.isEmpty(phone)) {
            registerView.showResultToast("请输入手机号");
        } else {
            // Length counts any spaces, so "138 123 456" (11 characters, 9 digits) passes this
            // check and a code is requested.
            if (phone.length() < 11) {
                registerView.showResultToast("手机号长度不正确");
                return;
            }

            // The countdown starts before the request is sent; onFailure calls resetTimer to undo
            // it, while success leaves it running.
            registerView.startTimer();

            GetCaptchaDto getCaptchaDto = new GetCaptchaDto();

            getCaptchaDto.setPhone(phone);
            getCaptchaDto.setType("REGISTER_CAPTCHA");

            // subscribeOn puts the request on the io scheduler and observeOn delivers onSuccess
            // and onFailure on the main thread, which the toast and timer calls need.
            OkHttpUtils.getInstance().getSERVICE()
                    .getCaptcha(getCaptchaDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(activity, true) {

                        @Override
                        public void onSuccess(Object response) throws Exception {
                            super.onSuccess(response);

                            // The response is turned back into text and parsed as JSON; getString
                            // throws JSONException when there is no "captcha" key, and the stored
                            // code then stays as it was.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            RegisterPresenter.this.captcha = jsonObject.getString("captcha");

                            DebugLog.toast("验证码已发送，等待短信");
                        }

                        @Override
                        public void onFailure(int code, String message) throws Exception {
                            super.onFailure(code, message);
                            registerView.showResultToast(message);
                            registerView.resetTimer();
                        }
                    });
        }
    }

    @Override
    public void verifyCaptcha(Activity activity) {
    }

    @Override
    public void register() {
        // The typed code is compared with the stored one before any other check; if no code has
        // been fetched yet, this.captcha is null, equals returns false and registration stops with
        // a toast.
        if (! registerView.getCaptcha().equals(this.captcha)){
            registerView.showResultToast("验证码不正确");
            return;
        }

        String phone = registerView.getPhone();
        String password = registerView.getPassword();
        String captcha = registerView.getCaptcha();

        if (StringUtils.isEmpty(phone)) {
            registerView.showResultToast("请输入手机号");

            return;
        } else if (password.length() < 6) {
            registerView.showResultToast("密码长度不够");

            return;
        } else if (StringUtils.isEmpty(captcha)) {
            registerView.showResultToast("请输入验证码");

            return;
        }

        RegisterDto registerDto = new RegisterDto();

        registerDto.setPhone(phone);
        registerDto.setPass(password);
        registerDto.setCaptcha(captcha);
        // The channel is a fixed string sent with every registration.
        registerDto.setChannel("豌豆荚");

        OkHttpUtils.getInstance().getSERVICE()
                .register(registerDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<LoginResponseDto>(registerView.getActivity(),true){

                    @Override
                    public void onSuccess(LoginResponseDto response) throws Exception
                    {
                        super.onSuccess(response);
                        //talkingdata统计
                        TalkingDataAppCpa.onRegister(response.getUid());
                        // Together with the AppCpa call above, the new uid is reported to
                        // TalkingData analytics with the nickname as the account name.
                        TCAgent.onRegister(response.getUid(), TDAccount.AccountType.TYPE1, response.getNickName());

                        // Logs in straight away with the phone and password read again from the
                        // view, so the user is not asked to sign in after registering.
                        logIn();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                        super.onFailure(code, message);
                        registerView.showResultToast(message);
                    }
                });
    }

    /**
     * Reads phone and password from the view again instead of receiving them from register, so it
     * repeats the input checks before sending the login request.
     */
    private void logIn() {
        String phone = registerView.getPhone();
        String password = registerView.getPassword();


        if (StringUtils.isEmpty(phone)) {
            registerView.showResultToast("请输入手机号");
            return;
        }

        if (StringUtils.isEmpty(password)) {
            registerView.showResultToast("请填写密码");
            return;
        }

        // Spaces are removed before counting, so "138 123 456" (9 digits) is refused here even
        // though getCaptchaFromServer accepted it.
        if (phone.replace(" ", "").trim().length() < 11){
            registerView.showResultToast("手机号长度不正确");
            return;
        }
        final LoginReqDto reqDto = new LoginReqDto();
        reqDto.setUser(phone);
        reqDto.setPass(password);
        reqDto.setUuid("");
        reqDto.setSource(E_Login_Source.PHONE.getCode());
        OkHttpUtils.getInstance()
                .getSERVICE()
                .login2(reqDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<LoginResponseDto>(registerView.getActivity()
                        ,true)
                {
                    @Override
                    public void onSuccess(LoginResponseDto loginResponseDto) throws Exception
                    {
                        super.onSuccess(loginResponseDto);
                        // reqDto was built with the PHONE source, so the password branch is the
                        // one taken and the password is copied into the response; the source is
                        // copied as well before the response is stored in UserInfo.
                        if (reqDto.getSource() == E_Login_Source.PHONE.getCode())
                            loginResponseDto.setPassWord(reqDto.getPass());///密码记录下来
                        else
                            loginResponseDto.setUuid(reqDto.getUuid());///uuid记录下来
                        loginResponseDto.setSource(reqDto.getSource());
                        UserInfo.getInstance().setLoginUserInfo(loginResponseDto);
                        registerView.toMenuActivity();

                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                        super.onFailure(code, message);
                        registerView.showResultToast(message);
                    }
                });
    }
}
