/*
 * Lets the user type a whole-number recharge amount, choose a payment type in OrderPayDialog and
 * pay through PaymentDriver. A tap on the recharge button first requests READ_PHONE_STATE, and
 * only a grant opens the pay dialog, whose getMoney callback feeds reCharge. reCharge asks
 * ReChargeService for an order, and openWxOrAlipay hands the returned pay data to the SDK call
 * that matches the type. A reported payment success leads to checkStatus, which queries
 * PayStatusService by order id and, when it gets a result, opens WithdrawSuccessVC and closes this
 * screen. Both service calls use the activity's hash code as their group tag.
 */
package com.dramelor.boxing.mine.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.dialog.OrderPayDialog;
import com.dramelor.boxing.mine.pay.PaymentDriver;
import com.dramelor.boxing.mine.result.ReChargeResult;
import com.dramelor.boxing.mine.service.PayStatusService;
import com.dramelor.boxing.mine.service.ReChargeService;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * The two view fields are filled by autoInjectAllFields inside setupViews, so they stay null until
 * onCreate has run that step.
 */
public class ReChargeVC extends AppBaseActivity {
    @InjectView(id = R.id.recharge_edt)
    TTEditText reChargeEdit;

    @InjectView(id = R.id.recharge_btn)
    TextView btnReCharge;

    /**
     * Starts this screen from any Context with no extras, so every value it uses comes from user
     * input or from service results.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, ReChargeVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupViews, because injection looks the @InjectView ids
        // up in this layout.
        setContentView(R.layout.recharge_mine_layout);
        setupViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isMovingToWindow is a base-class flag that is cleared here, so the delayed keyboard
        // opens only on a resume where the flag is set and not on every return to this screen.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            showKeyBoarDelayed(reChargeEdit.tfEditText);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // The right nav button is shown and given its label here, and setupListeners wires its
        // click to open ReChargeListVC.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("充值记录");

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ReChargeListVC.startVC(ReChargeVC.this);
            }
        });

        reChargeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only when the text is non-empty and parses to a value
                // above zero. For example, "20" enables it, while "0" or an empty field disables
                // it.
                if (charSequence.length() > 0 && StringUtils.valueOfInt(charSequence.toString()) > 0) {
                    // The check skips a redundant setEnabled call when the button is already
                    // enabled, which happens on every keystroke after the first valid digit.
                    if (!btnReCharge.isEnabled()) {
                        btnReCharge.setEnabled(true);
                    }
                } else {
                    btnReCharge.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnReCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Asks for READ_PHONE_STATE with request code 106. Exactly one of onGranted,
                // onDenied or onAlwaysDenied decides what follows, and the pay dialog opens only
                // on a grant.
                PermissionManager.sharedInstance().requestPermissions(ReChargeVC.this, new String[]{"android.permission.READ_PHONE_STATE"},
                        106, new PermissionManager.Listener() {

                            // For input "50" the dialog is built with 5000. Whatever amount the
                            // dialog later passes to getMoney, together with the chosen pay type,
                            // goes unchanged to reCharge.
                            @Override
                            public void onGranted(int requestCode) {
                                // the entered amount is multiplied by 100 before it goes to the pay dialog
                                OrderPayDialog dialog = new OrderPayDialog(ReChargeVC.this, StringUtils.valueOfInt(reChargeEdit.getText().toString()) * 100) {
                                    @Override
                                    public void getMoney(String payType, int money) {
                                        reCharge(payType, money);
                                    }
                                };
                                dialog.show();
                                // After the real show(), these checks report the show event to
                                // VdsAgent. The first type among Dialog, Toast, TimePickerDialog
                                // and PopupMenu that isRightClass accepts is reported, and i stops
                                // the later checks, so at most one report is made.
                                int i = 0;
                                if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                                        "android/app/Dialog")) {
                                    VdsAgent.showDialog((Dialog) dialog);
                                    i = 1;
                                }
                                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                                        "android/widget/Toast")) {
                                    VdsAgent.showToast((Toast) (Object) dialog);
                                    i = 1;
                                }
                                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                                        "android/app/TimePickerDialog")) {
                                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                                    i = 1;
                                }
                                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                                        "android/widget/PopupMenu")) {
                                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                                }
                            }

                            @Override
                            public void onDenied(int requestCode) {
                                // On denial, an alert offers to open system settings, and its
                                // negative action does nothing here.
                                AlertCommonDialog dialog = new AlertCommonDialog(ReChargeVC.this, "未获得应用数据运行所需要的权限，请在设置中开启权限后再使用", "设置", "取消") {
                                    @Override
                                    public void onPositiveClick() {
                                        // Opens this app's details page in system settings, where
                                        // the user can grant the permission by hand.
                                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        localIntent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(localIntent);

                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                };
                                dialog.show();
                                // Same single-report VdsAgent sequence as in onGranted, keyed to
                                // the anonymous alert class.
                                int i = 0;
                                if (VdsAgent.isRightClass("com/dramelor/boxing/mine/vc/ReChargeVC$3$1$2", "show", "()V",
                                        "android/app/Dialog")) {
                                    VdsAgent.showDialog((Dialog) dialog);
                                    i = 1;
                                }
                                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/mine/vc/ReChargeVC$3$1$2", "show", "()V",
                                        "android/widget/Toast")) {
                                    VdsAgent.showToast((Toast) (Object) dialog);
                                    i = 1;
                                }
                                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/mine/vc/ReChargeVC$3$1$2", "show", "()V",
                                        "android/app/TimePickerDialog")) {
                                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                                    i = 1;
                                }
                                if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/mine/vc/ReChargeVC$3$1$2", "show", "()V",
                                        "android/widget/PopupMenu")) {
                                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                                }
                            }

                            @Override
                            public void onAlwaysDenied(int requestCode, List<String> permissions) {
                                // When the permission is permanently denied, PermissionManager
                                // shows its own dialog for the listed permissions.
                                PermissionManager.sharedInstance().showAlwaysDeniedDialog(ReChargeVC.this, permissions);
                            }
                        });



            }
        });
    }

    /**
     * Sends the amount from the pay dialog as param.amount and passes the pay type as the second
     * argument of reCharge. The type is also captured for the success callback, which needs it to
     * pick the payment SDK.
     */
    private void reCharge(final String type, int money) {
        mLogger.d("reCharge: " + money);
        ReChargeService service = new ReChargeService();
        ReChargeService.ReChargeParam param = new ReChargeService.ReChargeParam();
        param.amount = money;
        service.param = param;
        // This group tag is the same one checkStatus uses, so both requests share the activity's
        // hash code.
        service.groupTag = hashCode();
        service.reCharge(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // The base-class success handling runs first. The result is then cast to
                // ReChargeResult, and a null result ends the flow without starting any payment.
                serviceSuccess(service, result);
                ReChargeResult reChargeResult = (ReChargeResult) result;
                if (reChargeResult != null) {
                    openWxOrAlipay(reChargeResult, type);

                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        }, type);
    }

    /**
     * Builds a callback in which a success shows a toast and then checks the order status with the
     * same order id, while a failure only shows a toast.
     */
    private void openWxOrAlipay(final ReChargeResult result, String payType) {
        PaymentDriver.PayResultCallBack callBack = new PaymentDriver.PayResultCallBack() {
            @Override
            public void paySuccess() {
                showToast("支付成功");
                checkStatus(result.getOrder_id());
            }

            @Override
            public void payFailure() {
                showToast("支付失败");
            }
        };
        PaymentDriver paymentDriver = new PaymentDriver(this, callBack, true);
        // Only "ALIPAY" and "WECHAT" start a payment. Alipay uses the string form getPay_info_str,
        // WeChat uses getPay_info, and any other type does nothing.
        if ("ALIPAY".equals(payType)) {
            paymentDriver.aliPaySdkInvoke((String) result.getPay_info_str(), result.getOrder_id());
        } else if ("WECHAT".equals(payType)) {
            paymentDriver.wxPaySdkInvoke(result.getPay_info(), result.getOrder_id());
        }
    }

    /**
     * Asks PayStatusService for the order's status under the same group tag as reCharge.
     */
    private void checkStatus(String order_id) {
        PayStatusService service = new PayStatusService();
        PayStatusService.PayStatusParam param = new PayStatusService.PayStatusParam();
        param.order_id = order_id;
        service.param = param;
        service.groupTag = hashCode();
        service.getStatus(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                PayStatusService.PayStatusResult reChargeResult = (PayStatusService.PayStatusResult) result;
                // Proceeds only when both the result and its inner result field are present. The
                // inner result is serialized with Gson and passed to WithdrawSuccessVC along with
                // true.
                if (reChargeResult != null && reChargeResult.result != null) {
                        Gson gson = new Gson();
                        WithdrawSuccessVC.startVC(ReChargeVC.this, true, gson.toJson(reChargeResult.result));
                        // Finishing removes this screen from the back stack, so leaving the
                        // success screen does not return to the recharge form.
                        finish();

                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });
    }
}
