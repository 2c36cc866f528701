/*
 * Pairs the login screen with its presenter: the view supplies raw credentials, shows messages and
 * navigates, while the presenter's login sends the request for a given Activity.
 */
package com.dramelor.boxing.ui.component.login;

import android.app.Activity;

import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

/**
 * 描述: 登录接口约束
 */

public interface LoginContract
{
    interface View extends BaseView<Presenter>
    {
        String getUsername();

        String getPassword();

        void toMenuActivity();

        void showResultToast(String error);
    }

    interface Presenter extends BasePresenter
    {
        void login(Activity activity);
    }
}
