/*
 * Wraps an AlertDialog around a custom layout that is inflated and filled once, when the object is
 * built. Every constructor chains down to the six-argument one. Each show() call creates a fresh
 * dialog that cannot be cancelled and puts the same content view into its window. A button click
 * closes the dialog and reports to the listener: onDismiss for the affirm button and onCancel for
 * the cancel button. The static show helpers build and show a dialog in one call. The colour and
 * title setters change the inflated views and work before or after show.
 */
package com.dramelor.boxing.common.control;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;

public class CustomAlertDialog implements View.OnClickListener {

    private Context mContext;
    private AlertDialog alertDlg;
    private View contentView;
    private TextView tvTitle, tvContent;
    private ImageView imgTitle, imgCartoon;
    private TextView tvCancel, tvAffirm;
    private View seperator;
    private LinearLayout dlgContentView;
    private DialogDismissListener mListener;

    /**
     * 只显示内容
     * @param mContext
     * @param content
     */
    public CustomAlertDialog(Context mContext, String content) {
        // No listener is passed; the empty catches in onClick make clicks simply close the dialog.
        this(mContext, content, null);
    }

    /**
     * 只显示内容
     * @param mContext
     * @param content
     * @param listener
     */
    public CustomAlertDialog(Context mContext, String content, DialogDismissListener listener) {
        // A null title makes setupView use the default title text.
        this(mContext, null, content, listener);
    }

    /**
     * 只显示标题和内容
     * @param mContext
     * @param title
     * @param content
     * @param listener
     */
    public CustomAlertDialog(Context mContext, String title, String content, DialogDismissListener listener) {
        this(mContext, title, content, null, listener);
    }

	/**
	 * 显示标题和内容一个按钮
	 * @param mContext
	 * @param title
	 * @param content
	 * @param confirm
	 * @param listener
	 */
	public CustomAlertDialog(Context mContext, String title, String content, String confirm, DialogDismissListener listener) {
		// Passing no cancel label always leads to the single-button layout.
		this(mContext, title, content, null, confirm, listener);
	}

    /**
     * 显示标题和内容两个按钮
     * @param mContext
     * @param title
     * @param content
     * @param cancel
     * @param confirm
     * @param listener
     */
    public CustomAlertDialog(Context mContext, String title, String content, String cancel, String confirm, DialogDismissListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        setupView(title, content, cancel, confirm);
        setupListener();
    }

    public static void show(Context ctx, String content){
        CustomAlertDialog dialog = new CustomAlertDialog(ctx, content);
        dialog.show();
    }
    public static void show(Context ctx, String content, DialogDismissListener listener){
        CustomAlertDialog dialog = new CustomAlertDialog(ctx, content, listener);
        dialog.show();
    }
    public static void show(Context ctx, String title, String content, DialogDismissListener listener){
        CustomAlertDialog dialog = new CustomAlertDialog(ctx, title, content, listener);
        dialog.show();
    }
	public static void show(Context ctx, String title, String content, String confirm, DialogDismissListener listener){
		CustomAlertDialog dialog = new CustomAlertDialog(ctx, title, content, confirm, listener);
		dialog.show();
	}
    public static void show(Context ctx, String title, String content, String cancel, String confirm, DialogDismissListener listener){
        CustomAlertDialog dialog = new CustomAlertDialog(ctx, title, content, cancel, confirm, listener);
        dialog.show();
    }

    private void setupView(String title, String content, String cancel, String confirm) {

	    contentView = LayoutInflater.from(mContext).inflate(R.layout.common_custom_alert_dialog_layout, null);

        dlgContentView = (LinearLayout)contentView.findViewById(R.id.dialog_content_view);
        imgCartoon = (ImageView)contentView.findViewById(R.id.dialog_img_cartoon);
        tvTitle = (TextView)contentView.findViewById(R.id.dialog_title);
        imgTitle = (ImageView)contentView.findViewById(R.id.dialog_title_icon);
        tvContent = (TextView)contentView.findViewById(R.id.dialog_content);
        tvAffirm = (TextView)contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView)contentView.findViewById(R.id.dialog_button_cancel);
        seperator = contentView.findViewById(R.id.dialog_seperator);

        tvTitle.setText(TextUtils.isEmpty(title) ? "温馨提示" : title);

        tvContent.setText(content);
        // Both buttons appear only when both labels are non-empty.
        if (!TextUtils.isEmpty(cancel) && !TextUtils.isEmpty(confirm)) {
            tvCancel.setText(cancel);
            tvAffirm.setText(confirm);
        }
        else {
            String btnCommit = null;
            // The single label is confirm, else cancel, else the default. For example, with cancel
            // "No" and confirm null, the affirm button reads "No", and clicking it calls
            // onDismiss, not onCancel.
            if (TextUtils.isEmpty(confirm))
                btnCommit = cancel;
            else
                btnCommit = confirm;
            if (TextUtils.isEmpty(btnCommit))
                btnCommit = "确定";

            tvAffirm.setText(btnCommit);

            // 只有一个按钮
            tvCancel.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
            tvAffirm.setTextColor(mContext.getResources().getColor(R.color.CC2));
        }
    }

    private void setupListener(){
        // Both buttons go through onClick, which tells them apart by comparing the view reference.
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons can only be clicked while show() has put the content view in a window, so
        // alertDlg is non-null here.
        alertDlg.dismiss();
        alertDlg = null;

        if (v == tvAffirm) {
            // A null listener throws a NullPointerException, which the empty catch swallows, just
            // as it swallows any exception the listener throws.
            try {
                mListener.onDismiss();
            } catch (Exception e) { }
        } else {
            try {
                mListener.onCancel();
            } catch (Exception e) {
            }
        }
    }

    public void setAffirmTextColor(int color){
        tvAffirm.setTextColor(color);
    }
    public void setCancelTextColor(int color){
        tvCancel.setTextColor(color);
    }
    public void setTitleColor(int color){
        tvTitle.setTextColor(color);
    }

    /**
     * Swaps the text title for an image title; setWarning does the same with a different image.
     */
    public void setAsConfirmAlert(){
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
        imgTitle.setImageResource(R.mipmap.alert_confirm_title);
    }
    public void setAsWarningAlert(){
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
        imgTitle.setImageResource(R.mipmap.alert_warning_title);
    }

    public void show() {
        // Closes any dialog this object is still showing, so repeated show() calls never stack two
        // windows.
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        // With both flags off, the back key and outside taps cannot close the dialog, so every
        // close goes through a button or dismiss().
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);

        // AlertDialog installs its own layout when first shown, so the custom view is set on the
        // window only after show() to replace it.
        alertDlg.show();
        Window window = alertDlg.getWindow();
        // A transparent window background lets the inflated layout draw its own background.
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // The reused view may still be attached to the previous dialog's window.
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
    public boolean alertIsShowing() {
        if (alertDlg == null)
            return false;
        return alertDlg.isShowing();
    }
    public void showCartoon(boolean isShow) {

        // The cast requires that dlgContentView sits inside a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams)dlgContentView.getLayoutParams();
        if (isShow) {
            // The larger top margin leaves room above the content for the cartoon image.
            contentViewParams.setMargins(PhoneHelper.dip2px(40),PhoneHelper.dip2px(50),PhoneHelper.dip2px(40),0);
            imgCartoon.setVisibility(View.VISIBLE);
        } else {
            imgCartoon.setVisibility(View.GONE);
            contentViewParams.setMargins(PhoneHelper.dip2px(40),0,PhoneHelper.dip2px(40),0);
        }

        dlgContentView.setLayoutParams(contentViewParams);
    }
}
