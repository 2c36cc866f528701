/*
 * A bottom dialog that shows one text message with a close button. The constructor builds the
 * content view and fills in the text. show opens a new non-cancelable AlertDialog around that
 * view, sized to the screen width and the activity's decor height. Because dismiss is private, the
 * close button is the only call in this code that closes it. The static show helper builds and
 * shows the dialog and then reports it to VdsAgent.
 */
package com.dramelor.boxing.boxerauth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CustomBottomAlertView {
    private AlertDialog alertDlg;
    private Context context;
    private String content;

    /**
     * As in the action sheet, isRightClass is checked against four types in turn, and the tracked
     * flag limits the report to the first match.
     */
    public static void show(Context context, String content) {
        CustomBottomAlertView as = new CustomBottomAlertView(context, content);
        as.show();
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomBottomAlertView", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) as);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomBottomAlertView", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) as);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomBottomAlertView", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) as);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomBottomAlertView", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) as);
        }
    }

    private View contentView;
    private View btnClose;

    public CustomBottomAlertView(Context context, String content) {
        this.context = context;
        this.content = content;
        setupView();
    }

    private TextView tvContent;
    private void setupView() {
        // Inflated with no parent so it can become the dialog window's content.
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_bottom_alert_view_layout, null);
        FlexboxLayout flexbox = contentView.findViewById(R.id.item_container);

        tvContent = contentView.findViewById(R.id.tv_content);

        btnClose = contentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // The text is set only here; a new instance is needed to show different content.
        tvContent.setText(content);
    }

    public void show() {
        // Any dialog this instance already has showing is closed first.
        dismiss();
        alertDlg = new AlertDialog.Builder(context).create();
        // Back presses and outside touches are ignored, so only btnClose dismisses it.
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        boolean tracked = false;
        if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) alertDlg);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) alertDlg);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) alertDlg);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) alertDlg);
        }

        // The transparent background and the content are applied after show, to the dialog just
        // created.
        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.setContentView(contentView);
        // Requires an Activity context; the dialog height is copied from the decor view's layout
        // params, and the width is the full screen width.
        View v = ((Activity)context).getWindow().getDecorView();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = PhoneHelper.getScreenWidth(context);
        lp.height = v.getLayoutParams().height;
        window.setAttributes(lp);
    }

    private void dismiss() {
        // Acts only on a showing dialog, then drops the reference so show can make a new one.
        if (null != alertDlg && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }
}
