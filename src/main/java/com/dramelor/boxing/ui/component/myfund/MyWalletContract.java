/*
 * Pairs the wallet screen with its presenter: the presenter exposes one fetch call, and the view
 * receives the result through getMyWallet or an error text through showResultToast.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.app.Activity;

import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface MyWalletContract {

    interface Presenter extends BasePresenter {
        void getInitData();
    }

    interface View extends BaseView<Presenter> {
        void showResultToast(String msg);
        Activity getActivity();

        void getMyWallet(MyWalletResponseDto dto);
    }


}
