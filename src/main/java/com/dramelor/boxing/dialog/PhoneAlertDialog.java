/*
 * Bottom popup offering to call a phone number, built on an AlertDialog that is created anew on
 * each show. The constructor inflates the content view once and registers this object as the click
 * handler for both buttons. show() then puts that view into a fresh, transparent, bottom-aligned
 * window. Either button closes the popup; the call button first requests READ_PHONE_STATE and
 * CALL_PHONE, and places an ACTION_CALL intent only if permission is granted and the SIM reports
 * ready.
 */
package com.dramelor.boxing.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utils.ScreenUtils;

import java.util.List;

/**
 * 底部dialog
 */

public class PhoneAlertDialog implements View.OnClickListener {

    private TextView callPhone, cancel;
    private Context mContext;
    private String phoneNum;
    private AlertDialog alertDlg;
    private View contentView;
    private boolean isCancel;
    private WindowManager windowManager;


    public PhoneAlertDialog(Context context, String number, WindowManager windowManager, boolean isCancel) {
        this.mContext = context;
        this.phoneNum = number;
        this.isCancel = isCancel;
        this.windowManager = windowManager;
        // An empty or null number is replaced with a fixed default, so the button text and the
        // tel: URI never hold an empty number.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "13000000000";
        }
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.common_phone_alert, null);
        callPhone = (TextView) contentView.findViewById(R.id.alert_phone_call);
        cancel = (TextView) contentView.findViewById(R.id.alert_phone_cancel);
        callPhone.setText("呼叫  " + phoneNum);
        callPhone.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * show dialog
     */
    public void show() {
        // Closing any earlier instance first keeps only one AlertDialog alive per object.
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(isCancel);
        alertDlg.setCanceledOnTouchOutside(isCancel);
        // The dialog is shown before its window is configured, and getWindow below returns null
        // unless the dialog is showing, so this order matters.
        alertDlg.show();
        try {
            Window window = alertDlg.getWindow();
            window.setBackgroundDrawableResource(R.color.ColorTransparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
            layoutParams.horizontalMargin = 0;
            layoutParams.verticalMargin = 0;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setContentView(contentView);
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams para = this.getWindow().getAttributes();
            /* 设置所创建的窗口的宽度 */
            para.width = display.getWidth();
            this.getWindow().setAttributes(para);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when no dialog exists or when it isn't currently showing.
     */
    public Window getWindow() {
        if (alertDlg != null && alertDlg.isShowing()) {
            return alertDlg.getWindow();
        }
        return null;
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        // The reference is cleared only when the dialog was showing; one that was created but is
        // not showing is kept.
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_phone_call:
                callNumb();
                break;
        }
        // This runs for every click, so both buttons close the popup; the call button does so
        // right after its permission request is issued.
        dismiss();
    }

    /**
     * call 拨打电话
     */
    private void callNumb() {
        // 102 is the request code handed back to each listener method. If the user has refused for
        // good, PermissionManager's own dialog is shown instead.
        PermissionManager.sharedInstance().requestPermissions(mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 102, new PermissionManager.Listener() {
            @Override
            public void onGranted(int requestCode) {
                Boolean phoneExist = isCanUseSim();
                if (phoneExist) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "未安装sim卡", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDenied(int requestCode) {
                Toast.makeText(mContext, "您拒绝了电话权限,无法拨打电话", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAlwaysDenied(int requestCode, List<String> permissions) {
                PermissionManager.sharedInstance().showAlwaysDeniedDialog(mContext, permissions);
            }
        });

    }

    /**
     * 检测是否安装sim 卡
     *
     * @return boolean
     */
    public boolean isCanUseSim() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts as usable; absent, locked or unknown states, and any
            // exception from the service, give false.
            return TelephonyManager.SIM_STATE_READY == mTelephonyManager.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
