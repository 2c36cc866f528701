/*
 * Contract for the menu screen, which MenuActivity implements: the view offers toasts, a jump to
 * login and its Activity, and the presenter offers getIntiInfo and logOut.
 */
package com.dramelor.boxing.ui.component.menu;

import android.app.Activity;

import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface MenuContract {
    public interface View extends BaseView<Presenter> {
        void showResultToast(String result);

        void toLoginActivity();

        Activity getActivity();
    }

    public interface Presenter extends BasePresenter {
        void getIntiInfo();

        void logOut();
    }
}
