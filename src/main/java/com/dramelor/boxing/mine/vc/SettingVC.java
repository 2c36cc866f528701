/*
 * Shows the account settings screen with change-password, feedback and version rows plus a logout
 * button. setupViews fills the rows once injection is done, and setupListeners wires each control.
 * The two rows open ChangePwdVC and FeedBackVC, while logout first asks for confirmation in a
 * dialog. The dialog's onDismiss callback ends the session in the local account and in EMClient,
 * posts LoginEvent(false) on the default EventBus and then starts MainVC.
 */
package com.dramelor.boxing.mine.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.login.vc.ChangePwdVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * The four view fields are filled by autoInjectAllFields, so they stay null until setupViews has
 * run.
 */
public class SettingVC extends AppBaseActivity {
    @InjectView(id = R.id.mine_setting_change_pwd)
    CustomItemButton changePwd;

    @InjectView(id = R.id.mine_setting_feedback)
    CustomItemButton feedBack;

    @InjectView(id = R.id.mine_setting_version)
    CustomItemButton version;

    @InjectView(id = R.id.mine_setting_logout)
    TextView logout;

    public static void startVC(Context context){
        Intent intent = new Intent(context, SettingVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because the injected ids are looked up in it.
        setContentView(R.layout.setting_mine_layout);
        setupViews();
        setupListeners();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // The two navigation rows get a blank-space value.
        changePwd.setValue(" ");
        feedBack.setValue(" ");
        // The version row is display-only, so its arrow is hidden and it shows the app version
        // name.
        version.setArrowVisibility(false);
        version.setValue(PhoneHelper.getAppVersionName());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The dialog gets a title, a message and two button labels. Its listener's
                // onDismiss performs the logout, while onCancel does nothing.
                CustomAlertDialog dialog = new CustomAlertDialog(SettingVC.this, "温馨提示", "确定退出登录？", "再想想", "我确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Session teardown runs in this order: local account first, then EMClient
                        // logout with true, then the event, and navigation last.
                        UserAccountVO.sharedInstance().logout();
                        EMClient.getInstance().logout(true);

                        // Subscribers to LoginEvent receive false after both logouts have been
                        // requested.
                        EventBus.getDefault().post(new LoginEvent(false));
                        // Restarts MainVC with argument 0 once the session is cleared.
                        MainVC.startActivity(SettingVC.this, 0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
                // Reports the dialog's show to VdsAgent as the first type that isRightClass
                // accepts. The flag i limits this to a single report.
                int i = 0;
                if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                        "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) (Object) dialog);
                    i = 1;
                }
                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    i = 1;
                }
                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    i = 1;
                }
                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }
        });

        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ChangePwdVC.startActivity(SettingVC.this);
            }
        });

        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                FeedBackVC.startVC(SettingVC.this);
            }
        });
    }
}
