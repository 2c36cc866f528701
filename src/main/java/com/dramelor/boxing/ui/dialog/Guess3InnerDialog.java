/*
 * Shows a non-cancelable dialog pinned to the bottom of the screen. It holds a Guess3InnerView
 * with three score strings and a confirm and a cancel button. The content view is inflated once in
 * the constructor and reused by every show(). setData fills the view and keeps the array that
 * confirm later passes back through onDismissG3, while cancel calls onCancelG3.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.guess.view.Guess3InnerView;

public class Guess3InnerDialog implements View.OnClickListener {

    private Context mContext;
    private G3InnerDialogListener mListener;
    private AlertDialog alertDlg;
    private TextView tvAffirm;
    private TextView tvCancel;
    private Guess3InnerView scores;
    private View contentView;
    /**
     * The array handed back on confirm. It is the caller's own array from setData, or a new array
     * of three nulls when setData received null.
     */
    private String[] scoresValue;

    public interface G3InnerDialogListener {
        void onDismissG3(String[] scores);

        void onCancelG3();
    }

    public Guess3InnerDialog(Context context, G3InnerDialogListener listener) {
        mContext = context;
        mListener = listener;
        setupView();
        setupListener();

    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.guess_3_inner_dialog_layout, null);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        scores = (Guess3InnerView) contentView.findViewById(R.id.guess_detail_3_inner_scores);
    }

    private void setupListener() {
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View btn) {

        if (btn == tvAffirm) {

        }
        // The dialog is closed before the callback runs, so the listener may call show() again.
        // Clicks only arrive while the dialog is up, which is why alertDlg is non-null here. Any
        // exception from the listener is caught and ignored.
        alertDlg.dismiss();
        alertDlg = null;
        try {
            if (btn == tvAffirm) {
                mListener.onDismissG3(scoresValue);
            } else {
                mListener.onCancelG3();
            }
        } catch (Exception e) {

        }
    }


    public void setData(String[] scores) {
        this.scoresValue = scores;
        if (scores == null) {
            this.scoresValue = new String[3];
        } else {
            // A non-null array must have at least three entries. A null array leaves the view
            // showing whatever it held before.
            this.scores.setData(scores[0], scores[1], scores[2]);
        }
    }

    /**
     * Any open dialog is closed first. Calling setContentView on the window after show() replaces
     * the AlertDialog's default layout. Clearing FLAG_ALT_FOCUSABLE_IM lets inputs inside the
     * custom view get focus.
     */
    public void show() {
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();

        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.getAttributes().width = PhoneHelper.getScreenWidth(mContext);
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setContentView(contentView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

}
