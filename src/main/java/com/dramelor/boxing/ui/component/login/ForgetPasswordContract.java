/*
 * Defines the two sides of the password-reset screen. The View exposes input getters, toasts,
 * navigation and countdown control, and the Presenter exposes the three user actions that read
 * from it.
 */
package com.dramelor.boxing.ui.component.login;

import android.app.Activity;

import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface ForgetPasswordContract {
    interface View extends BaseView<Presenter>{
        //获取手机号
        String getPhone();

        //获取用户输入的验证码
        String getCaptchaFromUser();

        void changeCaptchaButton();

        //显示toast
        void showResultToast(String toast);

        //跳转到登陆界面
        void toLoginActivity();

        //获取输入的密码
        String getPsw();

        //获得再次输入的密码
        String getConfirmPsw();

        //获取输入的验证码
        String getCaptcha();

        /**
         * Called by the presenter before the captcha request is sent; resetTimer undoes it when
         * the request fails.
         */
        void startTimer();

        void resetTimer();
    }

    /**
     * Each action takes the Activity that its network subscriber is built with.
     */
    interface Presenter extends BasePresenter{
        //获取验证码
        void getCaptcha(Activity activity);
        //验证验证码输入是否正确
        void verifyCaptcha(Activity activity);
        //确定新密码
        void confirmNewPsw(Activity activity);

    }
}
