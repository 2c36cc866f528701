/*
 * Pairs the recharge screen with its presenter: charge starts a payment for a type and amount, and
 * the view reports request errors or the final payment outcome.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.app.Activity;

import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface RechargeSecondContract {

    interface Presenter extends BasePresenter {

        void charge(String typeName, String money);    // 充值
    }

    interface View extends BaseView<Presenter> {
        void showResultToast(String msg);
        void showChargeResult(boolean isSuccess);
        Activity getBaseActivity();
    }

}
