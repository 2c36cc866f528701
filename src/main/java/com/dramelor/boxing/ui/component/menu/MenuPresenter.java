/*
 * Presenter for the menu screen: it registers itself with its view on construction and handles
 * logout. Logout first calls the server's logOut2 endpoint. On success it switches to the login
 * screen, finishes the current activity, then ends the DemoHelper session and shows a toast for
 * that outcome; a server failure only shows the error message.
 */
package com.dramelor.boxing.ui.component.menu;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.utils.DebugLog;
import com.google.common.base.Preconditions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens to user actions from the UI, retrieves the data and updates the
 * UI as required.
 *
 */
public class MenuPresenter implements MenuContract.Presenter {

    /**
     * The view this presenter drives; it is set once in the constructor and is never null
     * afterwards.
     */
    private MenuContract.View mMenuView;

    public MenuPresenter(@NonNull MenuContract.View menuView) {
        // Guava throws a NullPointerException for a null view; otherwise this presenter registers
        // itself with the view, so the two reference each other.
        mMenuView = Preconditions.checkNotNull(menuView, "menuView cannot be null!");
        mMenuView.setPresenter(this);
    }

    @Override
    public void getIntiInfo() {


    }

    @Override
    public void logOut() {

        // The request runs on the IO scheduler and its callbacks on the main thread, so the view
        // calls in onSuccess and onFailure can touch the UI.
        OkHttpUtils.getInstance().getSERVICE().logOut2(new BasePostParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>(mMenuView.getActivity(), true) {
                    @Override
                    public void onSuccess(Object loginResponseDto) throws Exception {
                        super.onSuccess(loginResponseDto);
                        mMenuView.toLoginActivity();
                        mMenuView.getActivity().finish();
                        logoutHunaxin();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        mMenuView.showResultToast(message);
                    }
                });
    }

    private void logoutHunaxin() {
        /**
         * 退出环信
         */
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Posts to the activity's UI thread before showing the toast, whatever thread the
                // callback arrives on.
                mMenuView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.toast("退出环信成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                mMenuView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.toast("退出环信失败");
                    }
                });
            }
        });
    }

}
