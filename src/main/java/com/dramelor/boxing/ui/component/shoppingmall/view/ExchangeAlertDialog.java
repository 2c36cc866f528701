/*
 * Shows a product-exchange confirmation dialog with a title, product name, quantity, bean price
 * and one or two buttons. The constructor inflates the layout once and fills in the title and
 * buttons. Callers may then set product info and colours. Each call to show() wraps that same view
 * in a new non-cancelable AlertDialog. A tap on either button closes the dialog and reports to the
 * DialogDismissListener: the affirm button calls onDismiss, and any other button calls onCancel.
 */
package com.dramelor.boxing.ui.component.shoppingmall.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;

public class ExchangeAlertDialog implements View.OnClickListener  {

    private DialogDismissListener mListener;
    private View contentView;
    private AlertDialog alertDlg;
    private Context mContext;

    private LinearLayout dlgContentView;
    private TextView tvTitle;
    private ImageView imgTitle;
    private TextView tvAffirm;
    private TextView tvCancel;
    private View seperator;

    private TextView tvProductName;
    private TextView tvProductNum;
    private TextView tvProductBeans;

    public ExchangeAlertDialog(Context context,String title,String cancelButton,String affirmButton,DialogDismissListener listener){
        mContext=context;
        mListener=listener;
        setupView(title,cancelButton,affirmButton);
        setupListener();
    }


    private void setupView(String title,String cancelButton,String affirmButton) {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.exchange_alert_dialog_layout, null);

        dlgContentView=(LinearLayout)contentView.findViewById(R.id.dialog_content_view);
        tvTitle=(TextView)contentView.findViewById(R.id.dialog_title);
        imgTitle=(ImageView)contentView.findViewById(R.id.dialog_title_icon);
        tvAffirm=(TextView)contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel=(TextView)contentView.findViewById(R.id.dialog_button_cancel);

        seperator=contentView.findViewById(R.id.dialog_seperator);

        tvProductName=(TextView)contentView.findViewById(R.id.tv_product_desc);
        tvProductNum=(TextView)contentView.findViewById(R.id.tv_product_num) ;
        tvProductBeans=(TextView)contentView.findViewById(R.id.tv_product_beans);

        // An empty or null title falls back to the built-in default title text.
        tvTitle.setText(TextUtils.isEmpty(title)?"确定兑换":title);

        // A missing label collapses the dialog to a single affirm button. For example, cancel
        // "Back" with an empty affirm gives one affirm button labelled "Back", and both empty
        // gives the built-in default label.
        if (TextUtils.isEmpty(cancelButton)||TextUtils.isEmpty(affirmButton)) {
            affirmButton=TextUtils.isEmpty(affirmButton)?cancelButton:affirmButton;

            cancelButton=null;

            affirmButton=TextUtils.isEmpty(affirmButton)?"确定":affirmButton;
        }

        tvAffirm.setText(affirmButton);

        // With one button, the cancel view and separator are hidden and the affirm text takes
        // colour CC2.
        if (TextUtils.isEmpty(cancelButton)) {
            tvCancel.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
            tvAffirm.setTextColor(mContext.getResources().getColor(R.color.CC2));
        } else {
            tvCancel.setText(cancelButton);
        }

    }

    private void setupListener() {
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
    }

    /**
     * Dismisses first, then calls the listener. Any exception from the listener call, including
     * one from a null listener, is caught and dropped.
     */
    public void onClick(View btn) {

        alertDlg.dismiss();
        alertDlg=null;

        try {
            // Any view other than the affirm button counts as cancel.
            if (btn==tvAffirm) {
                mListener.onDismiss();
            } else {
                mListener.onCancel();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * productNum is shown as plain decimal text, while productBeans is turned into a string and
     * passed through StringUtils.currencyFormatUniform.
     */
    public void setProductInfo(String productName,int productNum,int productBeans){
        tvProductName.setText(productName);
        tvProductNum.setText(productNum+"");
        tvProductBeans.setText(StringUtils.currencyFormatUniform(productBeans+""));
    }

    /**
     * One-call helper that never calls setProductInfo, so the product views show whatever the
     * inflated layout itself holds.
     */
    public static void show(Context context,String title,String cancelButton,String affirmButton,DialogDismissListener listener){
        ExchangeAlertDialog dlg=new ExchangeAlertDialog(context,title,cancelButton,affirmButton,listener);

        dlg.show();
    }


    public void setAffirmTextColor(int color) {
        tvAffirm.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        tvCancel.setTextColor(color);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void show() {


        // Closing a dialog this object is already showing keeps a second show() from stacking two
        // windows over the same content view.
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();

        // Neither back nor an outside touch closes it, so the listener is reached only through a
        // button.
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();

        // The content view is placed after show() so it replaces the layout the AlertDialog
        // installs when first shown. The transparent background leaves only the inflated layout's
        // own background visible.
        Window window=alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.setContentView(contentView);

    }

    /**
     * Does nothing when no dialog exists or it is already hidden. Otherwise it drops the reference
     * so the next show() builds a fresh one.
     */
    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg=null;
        }
    }

}
