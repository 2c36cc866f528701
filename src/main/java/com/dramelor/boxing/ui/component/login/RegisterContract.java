/*
 * Defines how the registration view and its presenter work together. The view provides phone,
 * password, captcha and its host activity, and handles navigation, toasts and the countdown; the
 * presenter fetches and verifies captchas and registers.
 */
package com.dramelor.boxing.ui.component.login;

import android.app.Activity;

import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface RegisterContract
{
    interface View extends BaseView<Presenter>
    {
        String getPhone();

        String getPassword();

        String getCaptcha();

        BaseActivity getActivity();

        void toMenuActivity();

        void showResultToast(String msg);

        /**
         * Starts the captcha countdown, and resetTimer below stops it and restores the button.
         */
        void startTimer();

        void resetTimer();
    }

    interface Presenter extends BasePresenter
    {
        void getCaptchaFromServer(Activity activity);

        void verifyCaptcha(Activity activity);
        void register();
    }
}
