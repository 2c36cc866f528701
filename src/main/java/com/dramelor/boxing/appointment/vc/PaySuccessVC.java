/*
 * Confirmation screen shown after a course payment. onCreate parses a PayStatusVO from the "Json"
 * extra and shows its amount, name and payment time, and it keeps the "orderId" extra for the
 * details button. The nav bar's back button is hidden, so the on-screen ways out are the two
 * buttons: one simply finishes, the other opens OrderPaidStatusVC for this order and then
 * finishes. The phone button opens PhoneAlertDialog with a fixed number.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.PhoneAlertDialog;
import com.dramelor.boxing.mine.vo.PayStatusVO;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PaySuccessVC extends AppBaseActivity {

    @InjectView(id = R.id.pay_success_money)
    TextView payMoney;
    @InjectView(id = R.id.pay_success_lesson)
    TextView lessonName;
    @InjectView(id = R.id.pay_success_time)
    TextView payTime;
    @InjectView(id = R.id.success_phone_btn)
    ImageView phoneCall;
    @InjectView(id = R.id.pay_success_details_btn)
    TextView btnDetails;
    @InjectView(id = R.id.pay_success_other_btn)
    TextView btnLeft;

    /**
     * -1 means no order id was passed; getIntExtra uses the same -1 as its default.
     */
    private int orderId = -1;

    /**
     * json is read back as a PayStatusVO; OrderWaitingPaymentVC passes the serialized status
     * result and its OrderVO id here.
     */
    public static void startVC(Context context, String json,int orderId) {
        Intent intent = new Intent(context, PaySuccessVC.class);
        intent.putExtra("Json", json);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_layout);

        String json = getIntent().getStringExtra("Json");

        orderId = getIntent().getIntExtra("orderId",-1);

        // Gson.fromJson returns null for a null or empty string, which the null check below
        // handles by leaving the text views unfilled.
        Gson gson = new Gson();
        PayStatusVO result = gson.fromJson(json, PayStatusVO.class);

        // The views must be injected in setupViews before onCreate writes the result into them
        // below.
        setupViews();
        setupListeners();

        if (result != null) {
            // The amount is formatted with the same formatFenMoney2 helper that
            // OrderWaitingPaymentVC uses for the per-session price, followed by the 元 suffix.
            payMoney.setText(StringUtils.formatFenMoney2(result.amount)+"元");
            lessonName.setText(result.name);
            payTime.setText(result.pay_time);
        }

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // customNavBar comes from AppBaseActivity. Hiding its back button leaves the two buttons
        // below as the on-screen exits.
        customNavBar.btnBack.setVisibility(View.GONE);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        phoneCall.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is built with a fixed number string, this window manager and false.
                PhoneAlertDialog dialog = new PhoneAlertDialog(PaySuccessVC.this, "13000000000",getWindowManager(),false);
                dialog.show();
                // Same pattern as in OrderWaitingPaymentVC: after show(), the first platform type
                // that VdsAgent.isRightClass matches gets its show hook, and shown stops further
                // checks.
                boolean shown = false;
                if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V",
                        "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) (Object) dialog);
                    shown = true;
                }
                if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    shown = true;
                }
                if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    shown = true;
                }
                if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PaySuccessVC.this.finish();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Finishing right after starting the details screen keeps this confirmation off
                // the back stack. orderId is sent even when it is -1.
                OrderPaidStatusVC.startForOrderIdVC(PaySuccessVC.this,"2",orderId);
                PaySuccessVC.this.finish();
            }
        });
    }
}
