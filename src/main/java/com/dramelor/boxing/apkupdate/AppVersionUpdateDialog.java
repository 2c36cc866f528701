package com.dramelor.boxing.apkupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.DialogDismissListener;

/**
 * Offers a new version with its notes. The confirm button reports onDismiss and leaves the dialog
 * up (the download follows); the cancel button, hidden for a forced update, reports onCancel and
 * closes it.
 */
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
        affirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.tuotian_diaglog_view, null);
        msgTitle = (TextView) contentView.findViewById(R.id.tuotian_message_title);
        msgView = (TextView) contentView.findViewById(R.id.tuotian_message);
        cancel = (TextView) contentView.findViewById(R.id.tuotian_message_cancl);
        affirm = (TextView) contentView.findViewById(R.id.tuotian_message_ok);

        cancel.setVisibility(result.force ? View.GONE : View.VISIBLE);
        msgTitle.setText(String.format("新版本特性_%s", result.version));
        msgView.setText(result.message);
    }

    @Override
    public void onClick(View v) {
        if (v == affirm) {
            mListener.onDismiss();
        } else {
            mListener.onCancel();
            dismiss();
        }
    }

    public void show() {
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.setContentView(contentView);
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }
}
