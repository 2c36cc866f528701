/*
 * Wraps an AlertDialog around an inflated layout with a title, a message and one or two buttons;
 * the static show overloads build and display it in a single call. Each constructor chains down to
 * the six-argument one, which inflates the layout once and wires both buttons to this object. show
 * creates a fresh non-cancelable AlertDialog each time and attaches the same content view. A
 * button tap closes the dialog, then reports the affirm button as onDismiss and the other button
 * as onCancel to the optional listener.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;

public class CustomAlertDialog implements View.OnClickListener {

    /**
     * Non-null only while a dialog exists; show replaces it, and dismiss and onClick clear it.
     */
    private AlertDialog alertDlg;
    private Context mContext;
    /**
     * May be null; onClick wraps the listener calls in a catch that swallows the resulting
     * exception.
     */
    private DialogDismissListener mListener;

    private View contentView;
    private LinearLayout dlgContentView;
    private TextView tvTitle;
    private ImageView imgTitle;
    private TextView tvContent;
    private TextView tvAffirm;
    private TextView tvCancel;
    private View seperator;

    /**
     * 快捷一键调用
     *
     * @param context
     * @param content
     */
    public static void show(Context context, String content) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context, content);
        alertDialog.show();
    }

    /**
     * 快捷一键调用
     *
     * @param context
     * @param content
     */
    public static void show(Context context, String content, DialogDismissListener listener) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context, content, listener);
        alertDialog.show();
    }

    /**
     * 快捷一键调用 title+content
     *
     * @param context
     * @param content
     */
    public static void show(Context context, String title, String content, DialogDismissListener listener) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context, title, content, listener);
        alertDialog.show();
    }

    /**
     * 快捷一键调用
     *
     * @param context
     * @param title
     * @param content
     * @param affirmText
     */
    public static void show(Context context, String title, String content, String affirmText, DialogDismissListener listener) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context, title, content, affirmText, listener);
        alertDialog.show();
    }

    public static void show(Context context, String title, String content, String cancelText, String affirmText, DialogDismissListener listener) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context, title, content, cancelText, affirmText, listener);
        alertDialog.show();
    }

    public CustomAlertDialog(Context context, String content) {
        this(context, content, null);
    }

    public CustomAlertDialog(Context context, String content, DialogDismissListener listener) {
        this(context, null, content, listener);
    }

    public CustomAlertDialog(Context context, String title, String content, DialogDismissListener listener) {
        this(context, title, content, null, listener);
    }

    public CustomAlertDialog(Context context, String title, String content, String affirmText, DialogDismissListener listener) {
        this(context, title, content, null, affirmText, listener);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the listeners attached exactly
     * once per instance.
     */
    public CustomAlertDialog(Context context, String title, String content, String cancelText, String affirmText, DialogDismissListener listener) {
        this.mContext = context;
        this.mListener = listener;
        setupView(title, content, cancelText, affirmText);
        setupListener();
    }

    private void setupView(String title, String content, String cancelText, String affirmText) {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.common_custom_alert_dialog_layout, null);
        dlgContentView = (LinearLayout) contentView.findViewById(R.id.dialog_content_view);
        tvTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        imgTitle = (ImageView) contentView.findViewById(R.id.dialog_title_icon);
        tvContent = (TextView) contentView.findViewById(R.id.dialog_content);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        seperator = contentView.findViewById(R.id.dialog_seperator);

        // A null or empty title falls back to the default title text.
        tvTitle.setText(TextUtils.isEmpty(title) ? "温馨提示" : title);
        tvContent.setText(content);

        // Two buttons appear only when both texts are set. For example, cancel "No" with no affirm
        // text moves "No" onto the single affirm button, and with neither text the single button
        // shows the default confirm text.
        if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(affirmText)) {
            if (TextUtils.isEmpty(affirmText)) affirmText = cancelText;
            cancelText = null;
            if (TextUtils.isEmpty(affirmText)) {
                affirmText = "确定";
            }
        }

        tvAffirm.setText(affirmText);

        // In the single-button case the cancel button and its separator are hidden, and the affirm
        // button takes the Confirm color.
        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
            //如果只有一个按钮，使用确认按钮的颜色。
            tvAffirm.setTextColor(mContext.getResources().getColor(R.color.Confirm));
        } else {
            tvCancel.setText(cancelText);
        }
    }

    private void setupListener() {
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View btn) {
        // Dismisses before calling the listener, and the null makes a later dismiss() a no-op.
        alertDlg.dismiss();
        alertDlg = null;

        try {
            // Any button other than affirm, which here can only be cancel, counts as a cancel.
            if (btn == tvAffirm) {
                mListener.onDismiss();
            } else {
                mListener.onCancel();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 设置对话框确认按钮文字颜色
     *
     * @param color 颜色值
     */
    public void setAffirmTextColor(int color) {
        tvAffirm.setTextColor(color);
    }

    /**
     * 设置对话框取消按钮文字颜色
     *
     * @param color 颜色值
     */
    public void setCancelTextColor(int color) {
        tvCancel.setTextColor(color);
    }

    /**
     * 设置对话框标题颜色
     *
     * @param color 对话框标题颜色值
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setAsConfirmAlert() {
        // Swaps the text title for the title icon; setAsWarningAlert below does the same.
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
    }

    public void setAsWarningAlert() {
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
    }

    public void show() {
        // Closes any dialog this instance is already showing, so repeated calls do not stack
        // windows.
        dismiss();

        alertDlg = new AlertDialog.Builder(mContext).create();
        // Back and outside touches cannot close it, so only the buttons end the dialog and reach
        // the listener.
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();

        Window window = alertDlg.getWindow();
        // A transparent window background lets the custom layout draw its own frame.
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        // The same contentView is reused on every show, and a view can have only one parent, so it
        // is detached from the previous window first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        window.setContentView(contentView);
    }

    public void dismiss() {
        if (null != alertDlg && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    public boolean alertIsShowing() {
        return (null != alertDlg && alertDlg.isShowing());
    }
}
