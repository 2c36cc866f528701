/*
 * Shows a lesson booking that still needs paying, built from a JSON extra, and walks the user
 * through paying for it. Tapping the pay button creates a course order, and its id is kept in
 * orderId. A dialog then asks for the payment method and amount, which creates a money order. A
 * wallet payment the server reports as "success" goes straight to a status check. Alipay or WeChat
 * payments first run through PaymentDriver and check status only after the SDK reports success. A
 * status check that returns a result opens PaySuccessVC with orderId and closes this screen, and
 * the wallet balance is refreshed on open so the dialog reads a current value.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.CreateMoneyOrderResult;
import com.dramelor.boxing.appointment.service.CourseOrderService;
import com.dramelor.boxing.appointment.view.AppointmentHeadView;
import com.dramelor.boxing.appointment.vo.AppointVO;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.OrderPayDialog;
import com.dramelor.boxing.login.vc.ServiceProtocolVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.pay.PaymentDriver;
import com.dramelor.boxing.mine.service.PayStatusService;
import com.dramelor.boxing.mine.service.WalletBalanceService;
import com.google.gson.Gson;

/**
 *
 * 课程待付款
 *
 * */

public class LessonToPayVC extends AppBaseActivity  {

    /**
     * The string stored under "Json" must deserialize into LessonToPayData, because onCreate
     * parses it with Gson.
     */
    public static void startVC(Context from, String info) {
        Intent intent = new Intent(from, LessonToPayVC.class);
        intent.putExtra("Json", info);
        from.startActivity(intent);
    }

    /**
     * Parsed once in onCreate. Gson returns null when the extra is absent, and then the display
     * block below is skipped.
     */
    private LessonToPayData data;

    @InjectView(id=R.id.lesson_waiting_head_view)
    AppointmentHeadView headView;
    @InjectView(id=R.id.lesson_waiting_dead_line)
    TextView deadLine;
    @InjectView(id = R.id.tv_appointment_protocol)
    TextView protocol;
    @InjectView(id=R.id.lesson_waiting_location)
    TextView location;
    @InjectView(id=R.id.lesson_waiting_pay_lesson_name)
    TextView lessonName;
    @InjectView(id=R.id.lesson_waiting_pay_lesson_times)
    TextView lessonTimes;
    @InjectView(id=R.id.lesson_waiting_pay_lesson_money)
    TextView lessonMoney;
    @InjectView(id=R.id.lesson_waiting_pas_money)
    TextView payMoney;
    @InjectView(id=R.id.lesson_waiting_pas_btn)
    TextView payBtn;

    /**
     * Stays -1 until a course order is created. It then holds that course order's id, which is
     * forwarded to PaySuccessVC even though the status check itself uses the money order's string
     * id.
     */
    private int orderId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_waiting_pay_layout);
        String str = getIntent().getStringExtra("Json");
        Gson gson = new Gson();
        data = gson.fromJson(str,LessonToPayData.class);
        // setupViews must run before the data is bound, since autoInjectAllFields is what fills
        // the injected TextView fields.
        setupViews();
        setupListeners();
        if(data!=null){
            headView.setData(data.appointVO);
            deadLine.setText("  约单有效期至："+data.validity);
            location.setText("  约单拳馆:"+data.club_name+"("+data.club_address+")");
            lessonName.setText(data.lessonVO.getCourse_name());
            lessonTimes.setText(data.lessonVO.duration+"分钟");
            // The per-lesson and total labels format the same price with two different StringUtils
            // helpers. The total is always exactly one lesson's price.
            lessonMoney.setText(StringUtils.formatFenMoney2(""+data.lessonVO.price)+"元/次");
            payMoney.setText("合计："+StringUtils.fenFormatMoney(""+data.lessonVO.price)+"元");
        }
        // Refreshes the shared account balance that the pay dialog reads later in courseOrder.
        getBalance();

        headView.getHeader().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 4 is handed to clickNameJumpTo together with the booking user's id.
                clickNameJumpTo(4, data.appointVO.user_id);
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        protocol.setText("<约单活动免责声明>");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        location.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data!=null){
                    // Opens the club page using club_id from the parsed data.
                    BoxingClubDetailVC.startVC(LessonToPayVC.this, data.club_id);
                }
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the payment chain, sending the lesson id as the course order request id.
                courseOrder(data.lessonVO.id);
            }
        });
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceProtocolVC.startActivity(LessonToPayVC.this, "file:///android_asset/order_protocol.html", "约单活动免责声明");
            }
        });
    }

    //创建课程订单
    private void courseOrder(int order_id){
        // The parameter named order_id actually receives the lesson id. The server's response
        // supplies the real course order id.
        CourseOrderService service = new CourseOrderService();
        CourseOrderService.CourseOrderParam param = new CourseOrderService.CourseOrderParam();
        param.id = order_id;
        service.param = param;
        service.groupTag = hashCode();
        service.createOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // The base success handling runs before the null check, so it happens even when no
                // usable result came back.
                serviceSuccess(service, result);
                final CourseOrderService.CourseOrderResult courseOrderResult = (CourseOrderService.CourseOrderResult) result;
                if (courseOrderResult == null) {
                    return;
                }

                orderId = courseOrderResult.id;

                // Reads the cached balance, which getBalance may already have updated. The dialog
                // receives the lesson price alongside it.
                int balance_money = UserAccountVO.sharedInstance().getPersonalInfo().money_balance;

                OrderPayDialog dialog = new OrderPayDialog(LessonToPayVC.this, data.lessonVO.price, balance_money) {
                    @Override
                    public void getMoney(String type, int money) {
                        // The dialog's getMoney callback is the only way onward to the money
                        // order. It uses the course order id just stored in orderId.
                        createMoneyOrder(type, money, courseOrderResult.id);
                    }
                };
                dialog.show();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    //创建支付订单
    private void createMoneyOrder(final String type,int money,int orderId){
        CourseOrderService service = new CourseOrderService();
        CourseOrderService.CreateMoneyOrderParam param = new CourseOrderService.CreateMoneyOrderParam();
        param.id = orderId;

        // Types are matched ignoring case: MyWallet maps to 3, ALIPAY to 1 and WECHAT to 2. Any
        // other type leaves payment_type at its field default.
        if ("MyWallet".equalsIgnoreCase(type)) {//余额返回success直接下一界面
            param.payment_type = 3;
        } else if ("ALIPAY".equalsIgnoreCase(type)) {
            param.payment_type = 1;
        } else if ("WECHAT".equalsIgnoreCase(type)) {
            param.payment_type = 2;
        }

        service.param = param;
        service.groupTag = hashCode();
        service.createMoneyOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                final CreateMoneyOrderResult moneyOrderResult = (CreateMoneyOrderResult) result;
                if (moneyOrderResult == null) {
                    return;
                }

                // A wallet payment is settled by the server itself, so only a "success" status
                // moves on to checkStatus, and any other status shows the server message. Every
                // non-wallet type is handed to the SDK path.
                if ("MyWallet".equalsIgnoreCase(type)) {

                    if ("success".equalsIgnoreCase(moneyOrderResult.status)) {
                        checkStatus(moneyOrderResult.getOrder_id());
                    }else{
                        showToast(moneyOrderResult.message);
                    }
                } else {
                    openWxOrAlipay(moneyOrderResult, type);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, "course_orders");
    }

    /**
     * Unlike createMoneyOrder, the type checks here are case-sensitive. A type such as "alipay"
     * therefore invokes neither SDK and no callback fires.
     */
    private void openWxOrAlipay(final CreateMoneyOrderResult result, String type) {
        PaymentDriver.PayResultCallBack callBack = new PaymentDriver.PayResultCallBack() {
            @Override
            public void paySuccess() {
                // 支付成功
                showToast("支付成功");
                // SDK success alone does not finish the flow. The server's pay status is still
                // queried before moving to the success screen.
                checkStatus(result.getOrder_id());
            }

            @Override
            public void payFailure() {
                // 支付失败
                showToast("支付失败");
            }
        };
        // The same callback serves both SDKs, and each invoke call also receives the money order
        // id.
        PaymentDriver paymentDriver = new PaymentDriver(this, callBack, true);
        if ("ALIPAY".equals(type)) {
            paymentDriver.aliPaySdkInvoke((String)result.getPay_info_str(), result.getOrder_id());
        } else if ("WECHAT".equals(type)) {
            paymentDriver.wxPaySdkInvoke(result.getPay_info(), result.getOrder_id());
        }

    }

    /**
     * Asks the server for the pay status of a money order id. Only a non-null result, serialized
     * back to JSON, opens PaySuccessVC with the course orderId and finishes this activity. A null
     * result leaves the user on this screen with no message.
     */
    private void checkStatus(String order_id){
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
                if (reChargeResult == null) {
                    return;
                }
                if(reChargeResult.result != null){
                    Gson gson = new Gson();
                    PaySuccessVC.startVC(LessonToPayVC.this, gson.toJson(reChargeResult.result),orderId);
                    finish();
                }
            }


            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    /**
     *
     * 获取我的钱包余额
     *
     * */
    private void getBalance() {
        WalletBalanceService service = new WalletBalanceService();
        service.param = new NoParamsParam();
        service.groupTag = hashCode();
        service.getBalance(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                WalletBalanceService.WalletBalanceResult balanceResult = (WalletBalanceService.WalletBalanceResult) result;
                if (balanceResult == null) {
                    return;
                }

                // The shared balance is written only when the server value differs from the cached
                // one.
                if (balanceResult.result != UserAccountVO.sharedInstance().getPersonalInfo().money_balance) {
                    UserAccountVO.sharedInstance().setBalanceMoney(balanceResult.result);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    /**
     * Gson maps JSON keys onto these field names as written, so the payload must use keys such as
     * "club_name" and "lessonVO".
     */
    public static class LessonToPayData{
        public AppointVO appointVO;
        public String club_address;
        public String club_name;
        public int club_id;
        public String validity;
        public OpenLessonVO lessonVO;
    }
}
