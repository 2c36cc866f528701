/*
 * Shows a one-column wheel of strings in an AlertDialog that fills the screen width and reports
 * the chosen row. The constructor inflates the layout once and wires the listeners. setTitles
 * supplies the strings, and each show creates a new dialog, reloads the rows with the selection at
 * row 0, and installs the shared contentView. Turning the wheel updates the pending row and value.
 * Tapping the empty area, cancel or affirm closes the dialog, and only affirm passes the row and
 * value to the callback.
 */
package com.dramelor.boxing.ui.component.applymatch.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.wheelpicker.ArrayWheelAdapter;
import com.dramelor.boxing.common.wheelpicker.OnWheelChangedListener;
import com.dramelor.boxing.common.wheelpicker.WheelView;

import java.util.ArrayList;

public class WheelSinglePickerDialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView viewPicker;
    private TextView tvCancel,tvAffirm;
    private View contentView;
    private View empty;
    private Context mContext;
    private AlertDialog alertDlg;
    private ArrayList<String> mTitles;

    /**
     * Pending selection, updated by onChanged and reset to row 0 by every reloadAllRows.
     */
    private String tmpSelectedValue;
    private int tmpSelectedRow;
    private CallBack callback;

    public WheelSinglePickerDialog(Context context) {
        mContext = context;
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
        // A null or empty title list is replaced by one empty entry, so the wheel has a row and
        // mTitles.get(0) below has an element.
        if (mTitles == null || mTitles.size() <= 0) {
            mTitles = new ArrayList<String>();
            mTitles.add("");
        }

        viewPicker.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mTitles.toArray(new String[mTitles.size()])));
        // After a reload, titles such as "A","B" start at row 0 with value "A", even if the wheel
        // was moved during an earlier show.
        viewPicker.setCurrentItem(0);

        tmpSelectedRow = 0;
        tmpSelectedValue = mTitles.get(tmpSelectedRow);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a row index into mTitles. Moving the wheel to row 1 of "A","B" stores 1 and
        // "B".
        tmpSelectedRow = newValue;
        tmpSelectedValue = mTitles.get(tmpSelectedRow);
    }

    @Override
    public void onClick(View btn) {
        // Closes the dialog before any callback; clearing alertDlg makes a later dismiss() do
        // nothing.
        alertDlg.dismiss();
        alertDlg = null;

        // Any exception from the callback, including one from a null callback, is caught and
        // dropped, so the click handler returns normally.
        try {
            if (btn == tvAffirm) {
                callback.invoke(tmpSelectedRow, tmpSelectedValue);
            }
        }catch (Exception e){
        }
    }

    public void show(CallBack callback) {
        // Closes a dialog from an earlier show that is still visible before a new one is created.
        dismiss();

        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(true);
        alertDlg.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is touched so that its own layout is built first;
        // the window content is then replaced with contentView.
        alertDlg.show();
        this.callback = callback;
        reloadAllRows();

        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // contentView is reused across shows and may still sit in the previous dialog's window.
        // Adding a view that already has a parent throws, so it is detached first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full screen width.
        lp.width = PhoneHelper.getScreenWidth(mContext);
        window.setAttributes(lp);
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    public void setTitles(ArrayList<String> arrTitles) {
        // The list is only stored here; the wheel picks it up at the next reloadAllRows, which
        // show calls.
        mTitles = arrTitles;
    }

    public interface CallBack {
        void invoke(int row, String value);
    }
}
