/*
 * Loads the wallet summary for a MyWalletContract.View and pushes the result back to it.
 * getInitData sends an empty BasePostParam, runs the request on the io scheduler and delivers the
 * outcome on the Android main thread, so the view callbacks can touch widgets directly.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.google.common.base.Preconditions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyWalletPresenter implements MyWalletContract.Presenter {


    private final MyWalletContract.View myView;

    public MyWalletPresenter(@NonNull MyWalletContract.View myView) {
        // The view is required at construction because every callback in getInitData writes to it.
        this.myView = Preconditions.checkNotNull(myView, "myView cannot be null");
    }


    @Override
    public void getInitData() {
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>() {
                    @Override
                    public void onSuccess(MyWalletResponseDto myFundDto) throws Exception {
                        super.onSuccess(myFundDto);
                        // 添加账户余额, 累计收益,累计提现
                        myView.getMyWallet(myFundDto);
                        // Also stores the response in UserInfo's shared instance, after the view
                        // has been updated.
                        UserInfo.getInstance().setMyFund(myFundDto);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        myView.showResultToast(message);
                    }
                });
    }
}
