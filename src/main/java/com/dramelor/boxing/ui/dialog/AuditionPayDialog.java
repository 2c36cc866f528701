/*
 * Bottom-anchored, full-width payment dialog that shows an amount and lets the user choose one of
 * two payment methods. Tapping a method row stores its token in paySelected and swaps the two
 * radio images. The pay button refuses to continue until a method is chosen, then dismisses the
 * dialog and hands the token and the amount to the subclass's getMoney.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;

public abstract class AuditionPayDialog extends Dialog {

    Context context;
    TextView payMoney;

    LinearLayout aliPayView, wxPayView;
    TextView btnPay;
    ImageView btnClose, aliPay, wxPay;
    /**
     * The two tokens that getMoney can receive.
     */
    private final String AliPay = "AliPay", WxPay = "WxPay";
    /**
     * Stays null until a method row is tapped; the close button resets it to null.
     */
    private String paySelected = null;

    private int money = 0;

    public AuditionPayDialog(Context context, int money) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature has to come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_audition_pay);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity plus a width equal to the screen width makes the dialog span the bottom
        // edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils.getScreenWidth(MyApplication.getAppInstance());
        initView();
    }


    private void initView() {
        payMoney = (TextView) findViewById(R.id.dialog_audition_money);
        // The stored amount is formatted with StringUtils.fen2yuan2point and shown with a currency
        // sign.
        payMoney.setText("¥" + StringUtils.fen2yuan2point(money));
        btnPay = (TextView) findViewById(R.id.audition_sign_up_next2);
        aliPayView = (LinearLayout) findViewById(R.id.audition_alipay);
        wxPayView = (LinearLayout) findViewById(R.id.audition_wxpay);
        btnClose = (ImageView) findViewById(R.id.dialog_audition_money_close);
        aliPay = (ImageView) findViewById(R.id.audition_alipay_radio);
        wxPay = (ImageView) findViewById(R.id.audition_wxpay_radio);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = null;
                dismiss();
            }
        });

        // Each row marks its own radio as selected and the other as default, so only one method
        // looks chosen after any tap.
        aliPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = AliPay;
                aliPay.setBackgroundResource(R.drawable.audition_radio_selected);
                wxPay.setBackgroundResource(R.drawable.audition_radio_default);
            }
        });

        wxPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = WxPay;
                wxPay.setBackgroundResource(R.drawable.audition_radio_selected);
                aliPay.setBackgroundResource(R.drawable.audition_radio_default);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before getMoney runs, so the callback starts with the
                // dialog already closed.
                if (!TextUtils.isEmpty(paySelected)) {
                    dismiss();
                    getMoney(paySelected, money);
                } else {
                    Toast.makeText(context, "请选择支付方式", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Implemented by the caller; it receives "AliPay" or "WxPay" and the amount given to the
     * constructor.
     */
    public abstract void getMoney(String paySelected, int money);
}
