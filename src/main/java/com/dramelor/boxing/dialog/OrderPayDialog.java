/*
 * Bottom-sheet payment chooser that shows an amount and lets the user pick Alipay, WeChat or, when
 * built with a wallet balance, the wallet. The chosen method lives in paySelected as one of three
 * tag strings, and the three radio images are updated so one shows as selected. Picking the wallet
 * enables the pay button only if the balance covers the amount. Pressing pay dismisses the dialog
 * and hands the tag and amount to the subclass's getMoney, while the close button dismisses
 * without calling it.
 */
package com.dramelor.boxing.dialog;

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

import com.dramelor.boxing.R;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;

/**
 * 支付 选择 dialog
 */
public abstract class OrderPayDialog extends Dialog {

    Context context;
    TextView payMoney;
    TextView btnPay;
    ImageView btnClose, aliPay, wxPay, walletPay;
    /**
     * These tag strings are stored in paySelected and passed to getMoney as its pay argument.
     */
    private final String AliPay = "ALIPAY";
    private final String WxPay = "WECHAT";
    private final String MyWallet = "MyWallet";
    private String paySelected = null;
    private int money = 0;
    private int walletMoney = 0;
    LinearLayout aliPayView, wxPayView, myWalletView;
    TextView walletTv;
    /**
     * Set by whichever constructor is used: it is true only with the three-argument form, which
     * also supplies walletMoney. Otherwise walletMoney stays 0 and the wallet row is hidden.
     */
    private boolean isShowMyWallet;

    public OrderPayDialog(Context context, int money) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.money = money;
        this.isShowMyWallet = false;
    }

    public OrderPayDialog(Context context, int money, int walletMoney) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.money = money;
        this.walletMoney = walletMoney;
        this.isShowMyWallet = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // This is requested before setContentView, since window features can't be added once
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_dialog_pay);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        initView();
    }

    private void initView() {
        payMoney = (TextView) findViewById(R.id.dialog_audition_money);
        // The amount is formatted from its string form through StringUtils.fen2yuan2point, while
        // the wallet balance below uses fenIntFormatMoney2Point on the int.
        payMoney.setText("¥ " + StringUtils.fen2yuan2point(money + ""));

        walletTv = (TextView) findViewById(R.id.order_pay_wallet_money);
        btnPay = (TextView) findViewById(R.id.audition_sign_up_next2);

        aliPayView = (LinearLayout) findViewById(R.id.audition_alipay);
        wxPayView = (LinearLayout) findViewById(R.id.audition_wxpay);

        myWalletView = (LinearLayout) findViewById(R.id.order_pay_wallet_pay_group);
        if (isShowMyWallet) {
            myWalletView.setVisibility(View.VISIBLE);
            walletTv.setText("¥ " + StringUtils.fenIntFormatMoney2Point(walletMoney));
        } else {
            myWalletView.setVisibility(View.GONE);
        }

        btnClose = (ImageView) findViewById(R.id.dialog_audition_money_close);
        aliPay = (ImageView) findViewById(R.id.audition_alipay_radio);
        wxPay = (ImageView) findViewById(R.id.audition_wxpay_radio);
        walletPay = (ImageView) findViewById(R.id.order_pay_wallet_radio);

        // Alipay is preselected so the pay button works without a tap. Only its radio is set here;
        // the others keep the layout's default image.
        paySelected = AliPay;
        aliPay.setBackgroundResource(R.mipmap.audition_radio_selected);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = null;
                OrderPayDialog.this.dismiss();
            }
        });
        aliPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = AliPay;
                // Re-enabling here undoes a disable left over from choosing a wallet that can't
                // cover the amount.
                btnPay.setEnabled(true);
                aliPay.setBackgroundResource(R.mipmap.audition_radio_selected);
                wxPay.setBackgroundResource(R.mipmap.audition_radio_default);
                walletPay.setBackgroundResource(R.mipmap.audition_radio_default);
            }
        });
        wxPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = WxPay;
                btnPay.setEnabled(true);
                wxPay.setBackgroundResource(R.mipmap.audition_radio_selected);
                aliPay.setBackgroundResource(R.mipmap.audition_radio_default);
                walletPay.setBackgroundResource(R.mipmap.audition_radio_default);
            }
        });
        myWalletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySelected = MyWallet;
                // A balance strictly below the amount disables pay: walletMoney 500 with money 800
                // disables it, while 800 with 800 enables it.
                if (walletMoney < money) {
                    btnPay.setEnabled(false);
                } else {
                    btnPay.setEnabled(true);
                }
                walletPay.setBackgroundResource(R.mipmap.audition_radio_selected);
                aliPay.setBackgroundResource(R.mipmap.audition_radio_default);
                wxPay.setBackgroundResource(R.mipmap.audition_radio_default);
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers the null left by the close button, and any of the three
                // tags passes.
                if (!TextUtils.isEmpty(paySelected)) {
                    // Dismiss comes first, so getMoney runs with the dialog closed and receives
                    // the amount given to the constructor.
                    OrderPayDialog.this.dismiss();
                    getMoney(paySelected, money);
                } else {
                    Toast.makeText(context, "请选择支付方式", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public abstract void getMoney(String pay, int money);
}
