/*
 * Runs the change-password screen for a signed-in user, with old, new and confirm fields in
 * password mode. Every edit to any of the three fields re-runs one check, and only that check can
 * enable the commit button, which starts disabled. A tap sends only the old and new passwords,
 * because the check has already required the confirm field to match the new one. On success the
 * screen shows a toast and closes; on failure it stays open with the typed values kept.
 */
package com.dramelor.boxing.login.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.service.ChangePwdService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改密码
 */
public class ChangePwdVC extends AppBaseActivity implements TextWatcher{

    @InjectView(id = R.id.btn_commit)
    private TextView btnConfirm;

    @InjectView(id = R.id.old_password)
    private EditTitleView oldPassword;

    @InjectView(id = R.id.new_password)
    private EditTitleView newPassword;

    @InjectView(id = R.id.confirm_password)
    private EditTitleView confirmPassword;

    /**
     * Plain launcher that adds no extras, because this screen needs no input from its caller.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, ChangePwdVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_pwd_vc_layout);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Fills the @InjectView fields, and every line below reads them, so this call has to come
        // before the password-mode and button setup.
        autoInjectAllFields();

        oldPassword.setPwdInput();
        newPassword.setPwdInput();
        confirmPassword.setPwdInput();

        // The button stays disabled until onTextChanged sees three valid passwords with the new
        // one matching the confirm one.
        btnConfirm.setEnabled(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // All three fields share this activity as their watcher, so an edit in any one re-checks
        // all three together.
        oldPassword.editText.addTextChangedListener(this);
        newPassword.editText.addTextChangedListener(this);
        confirmPassword.editText.addTextChangedListener(this);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changePwdAction();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads all three fields rather than only s, because s holds just the field that changed. For
     * example, new "abc12345" and confirm "abc1234" keep the button off until the last character
     * makes them equal, provided isValidPassword accepts all three values.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldPwd = oldPassword.editText.getText().toString();
        String newPwd = newPassword.editText.getText().toString();
        String confirmPwd = confirmPassword.editText.getText().toString();

        if(StringUtils.isValidPassword(oldPwd)
                && StringUtils.isValidPassword(newPwd)
                && StringUtils.isValidPassword(confirmPwd)
                && newPwd.equals(confirmPwd)){
            btnConfirm.setEnabled(true);
        }else{
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 修改密码操作
    private void changePwdAction(){
        // Each tap builds a new service and param, so no state is carried over from an earlier
        // attempt.
        showCommitLoading();
        ChangePwdService service = new ChangePwdService();
        ChangePwdService.ChangePwdParam param = new ChangePwdService.ChangePwdParam();
        service.param = param;

        param.old_password = oldPassword.editText.getText().toString();
        param.new_password = newPassword.editText.getText().toString();
        service.changePassword(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // The toast is shown before finish() closes the screen.
                serviceSuccess(service, result);
                showToast("修改密码成功");
                finish();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorResponse) {
                serviceFailed(service, errorResponse);
            }
        });
    }
}
