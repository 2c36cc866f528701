/*
 * Shows a course order that is waiting for payment and carries out the payment. onCreate parses an
 * OrderVO from the "OrderJson" extra, fills the views, attaches the click handlers and refreshes
 * the wallet balance cached in UserAccountVO. The pay button opens OrderPayDialog with the course
 * price and the cached balance. Its getMoney callback calls createMoneyOrder: a wallet payment
 * goes straight to checkStatus, while Alipay or WeChat first runs the payment SDK through
 * openWxOrAlipay. When checkStatus gets a status result, it opens PaySuccessVC, posts a
 * BoxerAppointMeEvent and finishes this screen.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.CreateMoneyOrderResult;
import com.dramelor.boxing.appointment.service.CourseOrderService;
import com.dramelor.boxing.appointment.view.LeftRightOnlyShowView;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.OrderPayDialog;
import com.dramelor.boxing.eventbus.BoxerAppointMeEvent;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.mine.pay.PaymentDriver;
import com.dramelor.boxing.mine.service.PayStatusService;
import com.dramelor.boxing.mine.service.WalletBalanceService;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class OrderWaitingPaymentVC extends AppBaseActivity {

    @InjectView(id = R.id.order_waiting_pay_head_img)
    RoundImageView headImg;
    @InjectView(id = R.id.order_waiting_pay_head_name)
    TextView headName;
    @InjectView(id = R.id.order_waiting_pay_head_garden)
    ImageView headGarden;
    @InjectView(id = R.id.order_waiting_pas_money)
    TextView payMoney;
    @InjectView(id = R.id.order_waiting_location)
    TextView location;
    @InjectView(id = R.id.order_waiting_dead_line)
    TextView deadLine;
    @InjectView(id = R.id.order_waiting_pas_btn)
    TextView payBtn;
    @InjectView(id = R.id.order_waiting_pay_head_chat_btn)
    TextView chatBtn;
    @InjectView(id = R.id.order_waiting_pay_status)
    TextView status;
    @InjectView(id = R.id.order_waiting_pay_lesson_name)
    TextView lessonName;
    @InjectView(id = R.id.order_waiting_pay_lesson_times)
    TextView lessonTimes;
    @InjectView(id = R.id.order_waiting_pay_lesson_money)
    TextView lessonMoney;
    @InjectView(id = R.id.order_waiting_pay_order_no)
    LeftRightOnlyShowView orderNo;
    @InjectView(id = R.id.order_waiting_pay_order_time)
    LeftRightOnlyShowView orderTime;

    /**
     * Stays null when the "OrderJson" extra is missing or empty; in that case setupViews leaves
     * every view as laid out.
     */
    private OrderVO orderVO;
    /**
     * Holds the "OutType" extra, whose only use is as the payload of the BoxerAppointMeEvent
     * posted in checkStatus. Inside createMoneyOrder a parameter of the same name hides this
     * field.
     */
    private String type =null;

    /**
     * The order travels as JSON text, which onCreate turns back into an OrderVO with Gson; type is
     * handed on unchanged to the event posted after a confirmed payment.
     */
    public static void startVC(Context context,String json,String type) {
        Intent intent = new Intent(context, OrderWaitingPaymentVC.class);
        intent.putExtra("OrderJson",json);
        intent.putExtra("OutType",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_waiting_pay_layout);


        String json = getIntent().getStringExtra("OrderJson");
        type =getIntent().getStringExtra("OutType");
        // TextUtils.isEmpty is true for both null and "", so Gson only runs on real text.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            orderVO = gson.fromJson(json, OrderVO.class);
        }

        // setupViews must come first because autoInjectAllFields, called there, binds the view
        // fields that setupListeners attaches handlers to.
        setupViews();
        setupListeners();

        // The pay dialog reads the cached balance when the button is tapped, so a balance
        // refreshed here is shown if this request finishes before the tap.
        getBalance();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Binds each @InjectView field to its id in the layout set in onCreate; every view access
        // below depends on this having run.
        autoInjectAllFields();

        if (orderVO != null) {

            // A positive boxer_id selects the boxer's avatar; for example, boxer_id 0 falls back
            // to user_id and user_type. The name and gender icon below still come from the boxer
            // fields.
            if (orderVO.boxer_id>0){
                headImg.setUserId(orderVO.boxer_id);
                headImg.setUserType(orderVO.boxer_user_type);
            } else {
                headImg.setUserId(orderVO.user_id);
                headImg.setUserType(orderVO.user_type);
            }

            // A true boxer_gender selects the male icon and false selects the female one.
            int id = orderVO.boxer_gender ? R.mipmap.male_name_icon_3x : R.mipmap.female_name_icon_;
            headGarden.setBackgroundResource(id);
            headName.setText(orderVO.boxer_name);

            deadLine.setText("  约单有效期至：" + orderVO.course_validity);
            location.setText("  约单拳馆:" + orderVO.club_name + "(" + orderVO.club_address + ")");
            lessonName.setText(orderVO.getCourse_name());
            lessonTimes.setText(orderVO.course_duration+"分钟");
            // course_price is an int, turned into a string by concatenation with "" for the
            // formatters. The per-session label and the total format the same price with two
            // different StringUtils helpers.
            lessonMoney.setText(StringUtils.formatFenMoney2(orderVO.course_price+"")+"元/次");
            payMoney.setText("合计："+StringUtils.fenFormatMoney(orderVO.course_price+"")+"元");

            orderNo.setData("订单号",orderVO.order_number);
            orderTime.setData("下单时间",orderVO.order_time);

        }


    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        location.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BoxingClubDetailVC.startVC(OrderWaitingPaymentVC.this,orderVO.club_id);
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The balance is read at tap time from the shared UserAccountVO, which getBalance
                // updates after its request returns.
                int money = UserAccountVO.sharedInstance().getPersonalInfo().money_balance;
                OrderPayDialog dialog = new OrderPayDialog(OrderWaitingPaymentVC.this, orderVO.course_price, money) {
                    @Override
                    public void getMoney(String typePay, int money) {
                        // typePay picks the payment channel in createMoneyOrder, and orderVO.id
                        // identifies the order being paid.
                        createMoneyOrder(typePay, money, orderVO.id);
                    }
                };
                dialog.show();
                // After show(), VdsAgent.isRightClass is asked about four platform types in turn,
                // and the first match gets the matching VdsAgent show hook. The shown flag skips
                // the remaining checks once a hook has run.
                boolean shown = false;
                if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                    shown = true;
                }
                if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                        "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    shown = true;
                }
                if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                        "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    shown = true;
                }
                if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/dialog/OrderPayDialog", "show", "()V",
                        "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }
        });

        chatBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v){
                VdsAgent.onClick(this, v);
                // Chat needs a signed-in account; otherwise the login entry screen opens instead.
                // The chat peer is boxer_id turned into a string.
                if (UserAccountVO.sharedInstance().isLogin()) {
                    MySingleChatVC.startSingleChatVC(OrderWaitingPaymentVC.this, orderVO.boxer_id + "", orderVO.boxer_name);

                } else {
                    LoginEntryVC.startActivity(OrderWaitingPaymentVC.this);
                }
            }
        });
    }

    /**
     * Maps the payment method to a payment_type code, ignoring case: "MyWallet" gives 3, "ALIPAY"
     * gives 1 and "WECHAT" gives 2. Any other string leaves payment_type at its default. Here type
     * means this parameter, not the field.
     */
    private void createMoneyOrder(String type, int money, int orderId) {
        CourseOrderService service = new CourseOrderService();
        CourseOrderService.CreateMoneyOrderParam param = new CourseOrderService.CreateMoneyOrderParam();

        param.id = orderId;
        if ("MyWallet".equalsIgnoreCase(type)) {
            param.payment_type = 3;
        } else if ("ALIPAY".equalsIgnoreCase(type)) {
            param.payment_type = 1;
        } else if ("WECHAT".equalsIgnoreCase(type)) {
            param.payment_type = 2;
        }

        service.param = param;

        // Each of the three requests in this class is tagged with this activity's hashCode.
        service.groupTag = hashCode();

        service.createMoneyOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // serviceSuccess runs before the result is inspected, on every successful
                // response.
                serviceSuccess(service, result);

                CreateMoneyOrderResult moneyOrderResult = (CreateMoneyOrderResult) result;
                if (moneyOrderResult != null) {
                    // A wallet payment has no SDK step. A "success" status goes straight to the
                    // status check, and any other status shows the server's message.
                    if ("MyWallet".equalsIgnoreCase(type)) {
                        if ("success".equalsIgnoreCase(moneyOrderResult.status)) {
                            checkStatus(moneyOrderResult.getOrder_id());
                        } else {
                            showToast(moneyOrderResult.message);
                        }
                    } else  {
                        // Any non-wallet type goes here. openWxOrAlipay compares "ALIPAY" and
                        // "WECHAT" case-sensitively, so only those exact spellings start an SDK.
                        openWxOrAlipay(moneyOrderResult,type);
                    }
                }
            }
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, "course_orders");
    }


    /**
     * On success the callback shows a toast and checks status with the order_id from the create
     * result. On failure it only shows a toast, so this screen stays open for another attempt.
     */
    private void openWxOrAlipay(final CreateMoneyOrderResult result, final String payType) {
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
        if ("ALIPAY".equals(payType)) {
            // Alipay receives pay_info_str cast to String, while WeChat receives the pay_info
            // value as returned.
            paymentDriver.aliPaySdkInvoke((String) result.getPay_info_str(), result.getOrder_id());

        } else if ("WECHAT".equals(payType)) {
            paymentDriver.wxPaySdkInvoke(result.getPay_info(), result.getOrder_id());
        }
    }


    /**
     * Asks the server for the payment status of the given order id. The screen moves on only when
     * a non-null result object comes back: the result is turned back into JSON for PaySuccessVC,
     * together with orderVO.id rather than order_id. With a null result nothing changes.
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
                if (reChargeResult != null && reChargeResult.result != null) {
                    Gson gson = new Gson();
                    PaySuccessVC.startVC(OrderWaitingPaymentVC.this,gson.toJson(reChargeResult.result),orderVO.id);
                    // This is the type field holding the "OutType" extra, not the payment method.
                    EventBus.getDefault().post(new BoxerAppointMeEvent(type));
                    OrderWaitingPaymentVC.this.finish();
                }
            }
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    /**
     * Fetches the wallet balance and writes it into UserAccountVO only when it differs from the
     * cached money_balance.
     */
    private void getBalance() {

        WalletBalanceService service = new WalletBalanceService();
        service.param = new NoParamsParam();
        service.groupTag = hashCode();
        service.getBalance(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                WalletBalanceService.WalletBalanceResult balanceResult = (WalletBalanceService.WalletBalanceResult) result;
                if (balanceResult != null && balanceResult.result != UserAccountVO.sharedInstance().getPersonalInfo().money_balance) {
                    UserAccountVO.sharedInstance().setBalanceMoney(balanceResult.result);
                }
            }
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }
}
