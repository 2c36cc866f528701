/*
 * A bottom action sheet that lists the given titles as full-width rows in a dialog, with a cancel
 * button. The constructor builds the content view once. show replaces any open dialog with a new
 * non-cancelable AlertDialog and puts that view in its window. A row click or a cancel click
 * dismisses the dialog and reports to the ActionSheetListener, a row with its index. The static
 * show helper builds and shows the sheet and reports it to VdsAgent in one call.
 */
package com.dramelor.boxing.boxerauth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class CustomActionSheet implements View.OnClickListener {

    private AlertDialog alertDlg;
    private Context context;
    private List<String> arrTitles;
    private ActionSheetListener listener;

    /**
     * After showing, isRightClass is asked about Dialog, Toast, TimePickerDialog and PopupMenu in
     * turn; the tracked flag stops at the first match, so at most one report is sent.
     */
    public static void show(Context context, List<String> arrTitles, ActionSheetListener listener) {
        CustomActionSheet as = new CustomActionSheet(context, arrTitles, listener);
        as.show();
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomActionSheet", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) as);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomActionSheet", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) as);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomActionSheet", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) as);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/boxerauth/view/CustomActionSheet", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) as);
        }
    }

    public CustomActionSheet(Context context, List<String> arrTitles, ActionSheetListener listener) {
        this.context = context;
        this.arrTitles = arrTitles;
        this.listener = listener;

        setupView();
    }

    private View contentView;
    private View btnCancel;
    private void setupView() {
        // Inflated without a parent so the same view can be attached to each dialog window that
        // show creates.
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_action_sheet, null);
        FlexboxLayout flexbox = contentView.findViewById(R.id.item_container);

        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel notifies before dismissing, the opposite order from a row click.
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });

        // Each row is tagged with its list index, which onClick reads back; an empty list gives a
        // sheet with only the cancel button.
        for (int i=0; i<arrTitles.size(); i++) {
            TextView item = new TextView(context);
            flexbox.addView(item);

            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
            lp.setMargins(0, 0, 0, PhoneHelper.dip2px(0.5f));
            item.setLayoutParams(lp);

            item.setText(arrTitles.get(i));
            item.setTextSize(16);
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(Color.parseColor("#31313B"));
            item.setGravity(Gravity.CENTER);
            item.setTag(i);
            item.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
        if (listener != null ) {
            // The tag holds an Integer index set in setupView, so the cast unboxes it; e.g. a tap
            // on the third row reports 2.
            listener.onDismiss((int)v.getTag());
        }
    }

    public void show() {
        // Closes any dialog this sheet still has showing, so calling show twice leaves only one
        // open.
        dismiss();
        alertDlg = new AlertDialog.Builder(context).create();
        // Neither back nor an outside touch closes it; only a row or the cancel button does.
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

        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // contentView is reused across shows and must be detached from the previous dialog's
        // window first, because a view that already has a parent cannot be added to another.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);
        // The context must be an Activity; the decor view's layout height is copied to the dialog,
        // and the width is the full screen width.
        View v = ((Activity)context).getWindow().getDecorView();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = PhoneHelper.getScreenWidth(context);
        lp.height = v.getLayoutParams().height;
        window.setAttributes(lp);
    }

    public void dismiss() {
        // Does nothing when no dialog is showing; otherwise it drops the reference so the next
        // show starts fresh.
        if (null != alertDlg && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(int itemIndex);
        void onCancel();
    }

}
