/*
 * Shows a popup that cannot be cancelled, with a vote image and a close image, and reports which
 * one was tapped through DialogDismissListener. The layout is inflated once in the constructor and
 * reused. Each show() builds a new AlertDialog and moves that same content view into it. A tap on
 * either image closes the popup first and then calls the listener.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dramelor.boxing.R;

public class VoteDialog implements View.OnClickListener {
    private Context mContext;
    private View contentView;
    private ImageView voteImg;
    private ImageView cancel;
    private AlertDialog alertDlg;
    private DialogDismissListener mListener;

    public VoteDialog(Context context, DialogDismissListener listener) {
        mContext = context;
        mListener = listener;
        setupView();
        setupListener();
    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.vote_dialog_layout, null);
        voteImg = (ImageView) contentView.findViewById(R.id.vote_dialog_vote);
        cancel = (ImageView) contentView.findViewById(R.id.vote_dialog_close);
    }

    private void setupListener() {
        voteImg.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View btn) {
        alertDlg.dismiss();
        alertDlg = null;
        // Exceptions from the listener are swallowed, so the popup is already closed whatever the
        // listener does.
        try {
            if (btn == voteImg)
                mListener.onDismiss();
            else
                mListener.onCancel();
        } catch (Exception e) {
        }
    }

    public void show() {
        // Any popup still showing is closed first, so at most one exists at a time.
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // The reused view may still belong to an earlier dialog's window, and a View can have only
        // one parent, so it is detached before it is attached again.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The content is set after show(), because AlertDialog installs its own layout while it is
        // first shown, and that would replace an earlier setContentView.
        window.setContentView(contentView);
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }
}
