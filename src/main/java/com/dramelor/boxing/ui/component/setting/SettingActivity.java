/*
 * Drives the settings screen from its clicks. onCreate sets the layout, finds the views before
 * attaching listeners, and fills in the version once. onResume shows or hides the logout button
 * every time the screen returns. A logout tap opens a confirm dialog whose positive button calls
 * logout. logout sends the request on the io scheduler and handles the reply on the main thread,
 * so the success and failure branches may touch views and start activities.
 */
package com.dramelor.boxing.ui.component.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.login.ForgetPasswordActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings of the Mine tab: the app version, changing the password and logging out. Logging out
 * is confirmed first; once the server has logged the user out, the stored account is cleared,
 * LoginEvent(false) is posted, the chat account is logged out and the home tab opens.
 */
public class SettingActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * The change-password row; onClick compares the clicked view against these fields by identity.
     */
    private View btnChangePassword;
    private TextView tvVersion;
    private TextView btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("设置");
        tvVersion.setText(PhoneHelper.getAppVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logging out only makes sense with an account.
        btnLogout.setVisibility(UserInfo.getInstance().hasLogin(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnChangePassword = findViewById(R.id.rl_change_password);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        btnLogout = (TextView) findViewById(R.id.btn_logout);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnChangePassword.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnChangePassword) {
            // Changing the password goes through the same screen as a forgotten password.
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (v == btnLogout) {
            // The logout request is sent only from the dialog's positive button, so closing the
            // dialog any other way leaves the session as it is.
            new AlertCommonDialog(this, "确定退出登录？", "确定", "取消") {
                @Override
                public void onPositiveClick() {
                    logout();
                }
            }.show();
        }
    }

    private void logout() {
        OkHttpUtils.getInstance().getSERVICE().logOut2(new BasePostParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>(this, true) {
                    @Override
                    public void onSuccess(Object result) throws Exception {
                        // The local account is cleared only after the server confirms, and before
                        // LoginEvent(false) is posted, so subscribers reacting to the event
                        // already see no logged-in user.
                        super.onSuccess(result);
                        UserInfo.getInstance().setLoginUserInfo(null);
                        EventBus.getDefault().post(new LoginEvent(false));
                        // The chat logout's callbacks are all empty, so its outcome is ignored and
                        // the screen change below does not wait for it.
                        DemoHelper.getInstance().logout(false, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                            }
                        });
                        // The home screen is opened before this activity finishes, so the settings
                        // screen is not left on the back stack.
                        MenuActivity.startActivity(SettingActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // On failure the stored account is kept and the user stays here, seeing
                        // the message the failure delivered.
                        showToast(message);
                    }
                });
    }
}
