/*
 * Shows a one-wheel selection dialog over a list of strings given through setTitles. show() builds
 * a fresh AlertDialog, has reloadAllRows fill the wheel and select row 0, and places the reused
 * content view into the window at screen width. onChanged keeps tmpSelectedRow and tmpValue in
 * step with the wheel. A click on any of the three listened views dismisses the dialog, and only
 * the confirm view passes the row and its string to getValue.
 */
package com.dramelor.boxing.common.wheelpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public abstract class WheelSinglePickerDialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;

    private View contentView, empty;

    private TextView tvAffirm;

    private TextView tvCancel;

    private WheelView viewPicker;

    private ArrayList<String> mTitles;

    /**
     * Current row and its string; reset to row 0 by reloadAllRows and updated by onChanged.
     */
    private int tmpSelectedRow;

    private String tmpValue;

    private AlertDialog alertDlg;

    public WheelSinglePickerDialog(Context context) {
        mContext = context;
        // setupListener uses the views that setupViews looks up, so this order is required.
        setupViews();
        setupListener();
    }

    private void setupViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.whell_single_picker_layout, null);
        empty = contentView.findViewById(R.id.whell_top_empty);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        viewPicker = (WheelView) contentView.findViewById(R.id.gender_picker_wheel);
    }

    private void setupListener() {
        empty.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
        viewPicker.addChangingListener(this);
    }

    public void reloadAllRows() {
        // A null or empty list is replaced by a one-item list holding an empty string, so the
        // wheel has a row and get(0) below has an item.
        if (mTitles == null || mTitles.size() <= 0) {
            mTitles = new ArrayList<String>();
            mTitles.add("");
        }
        viewPicker.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mTitles.toArray(new String[mTitles.size()])));
        // Example: with titles ["a","b"] this selects row 0 with value "a"; turning to row 1 makes
        // onChanged set 1 and "b".
        viewPicker.setCurrentItem(0);
        tmpSelectedRow = 0;
        tmpValue = mTitles.get(tmpSelectedRow);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        tmpSelectedRow = newValue;
        // newValue indexes mTitles directly because the adapter was built from that list.
        tmpValue = mTitles.get(tmpSelectedRow);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The dialog is closed and released before the callback, so getValue may call show()
        // again; exceptions thrown by getValue are swallowed.
        alertDlg.dismiss();
        alertDlg = null;
        try {
            if (v == tvAffirm) {
                getValue(tmpSelectedRow, tmpValue);
            }
        } catch (Exception e) {

        }
    }

    public void show() {
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(true);
        alertDlg.setCanceledOnTouchOutside(true);
        alertDlg.show();
        boolean handled = false;
        // At most one VdsAgent show hook runs: the first whose isRightClass check returns true.
        if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) alertDlg);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) alertDlg);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) alertDlg);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) alertDlg);
        }
        reloadAllRows();
        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // The reused content view may still belong to an earlier dialog's window; Android throws
        // when a view that already has a parent is added again.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = PhoneHelper.getScreenWidth(mContext);
        window.setAttributes(lp);
    }

    public void dismiss() {
        // Does nothing unless a dialog is currently showing.
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    public void setTitles(ArrayList<String> arrTitles) {
        // Stores the caller's list itself; the wheel shows it from the next show() or
        // reloadAllRows().
        mTitles = arrTitles;
    }

    public abstract void getValue(int selectedRow, String value);
}
