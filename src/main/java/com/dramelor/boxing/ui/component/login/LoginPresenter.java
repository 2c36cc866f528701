/*
 * Checks the credentials read from a LoginContract.View and sends the login request with platform
 * name, phone type, device id and BaiDuMapManager's longitude and latitude. On success it saves
 * the response, with the entered password added, into UserInfo and asks the view to navigate. On
 * failure the server message is shown through the view.
 */
package com.dramelor.boxing.ui.component.login;

import android.app.Activity;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.LoginResponseDto;
import com.dramelor.boxing.common.utils.AppDeviceInfo;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.common.base.Preconditions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述: 登录
 */

public class LoginPresenter implements LoginContract.Presenter
{
    private final LoginContract.View loginView;

    public LoginPresenter(LoginContract.View loginView)
    {
        // A null view is rejected at construction. The presenter then registers itself with the
        // view, so the view must accept setPresenter at this point.
        this.loginView = Preconditions.checkNotNull(loginView, "loginView cannot be null");
        this.loginView.setPresenter(this);
    }

    @Override
    public void login(final Activity activity)
    {
        // Runs the same three checks as LoginActivity.login2, in the same order. The first failure
        // shows a toast and returns before any request is sent.
        final String username = loginView.getUsername();
        final String password = loginView.getPassword();
        if (StringUtils.isEmpty(username))
        {
            loginView.showResultToast("请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(password))
        {
            loginView.showResultToast("请填写密码");
            return;
        }
        if (username.replace(" ", "").trim().length() < 11)
        {
            loginView.showResultToast("手机号长度不正确");
            return;
        }
        // The request reads the view's fields again rather than using the checked locals, and
        // passes an empty string as its fourth argument. The work runs on the io scheduler and the
        // callbacks on the main thread.
        OkHttpUtils.getInstance().getSERVICE().login(
                "Android", AppDeviceInfo.getPhoneType(), AppDeviceInfo.getDeviceid(), "",
                loginView.getUsername(), loginView.getPassword(),
                BaiDuMapManager.getInstance().getLon(), BaiDuMapManager.getInstance().getLat())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<LoginResponseDto>(activity, true){
                    @Override
                    public void onSuccess(LoginResponseDto loginResponseDto) throws Exception
                    {
                        super.onSuccess(loginResponseDto);
                        loginResponseDto.setPassWord(password);
                        UserInfo.getInstance().setLoginUserInfo(loginResponseDto);
                        loginView.toMenuActivity();
                    }
                    @Override
                    public void onFailure(int code, String message) throws Exception
                    {
                        super.onFailure(code, message);
                        loginView.showResultToast(message);
                    }
                });
    }
}
