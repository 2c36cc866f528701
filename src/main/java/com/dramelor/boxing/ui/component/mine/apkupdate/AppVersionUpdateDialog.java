/*
 * Shows a non-cancellable prompt describing a new version, with confirm and cancel buttons whose
 * clicks go to a DialogDismissListener. The constructor inflates the content view once and fills
 * it from the ApkUpdateResult. show() wraps that same view in a fresh AlertDialog each time, so
 * the prompt can be shown again after it is dismissed.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;

public class AppVersionUpdateDialog implements View.OnClickListener {

    private Context mContext;
    private TextView msgTitle;
    private TextView msgView;
    private TextView cancel;
    private TextView affirm;
    private AlertDialog alertDlg;
    private View contentView;
    private DialogDismissListener mListener;
    private ApkUpdateResult result;

    public AppVersionUpdateDialog(Context context, ApkUpdateResult result, DialogDismissListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.result = result;
        setupView();
        setupListener();
    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.tuotian_diaglog_view, null);
        msgTitle = (TextView) contentView.findViewById(R.id.tuotian_message_title);
        msgView = (TextView) contentView.findViewById(R.id.tuotian_message);
        cancel = (TextView) contentView.findViewById(R.id.tuotian_message_cancl);
        affirm = (TextView) contentView.findViewById(R.id.tuotian_message_ok);

        // A forced upgrade hides cancel, which leaves confirm as the only button.
        if (result.forceUpgrade) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }

        // The title embeds the version string through %s, and the body shows result.message as
        // given.
        msgTitle.setText(String.format("新版本特性_%s", result.version));
        msgView.setText(result.message);
    }

    private void setupListener() {
        affirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Confirm only calls onDismiss and leaves the dialog open, while cancel calls onCancel
            // and then closes it.
            if (v == affirm) {
                mListener.onDismiss();
            } else {
                mListener.onCancel();
                dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void show() {
        // Closing any showing dialog first keeps at most one on screen.
        dismiss();


        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        Window window = alertDlg.getWindow();

        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // The reused content view may still be attached to an earlier dialog's window, and a view
        // that already has a parent cannot be added again.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }
}
