/*
 * Shows the details of a paid appointment order and lets the user act on it. The activity starts
 * either with a JSON-serialized order, which is parsed and drawn at once, or with only an order
 * id, in which case it fetches the order from the server. changeDataView is the one place that
 * copies an OrderVO into the shared orderVO field and the injected views, and it uses the order
 * status to decide whether the action button and phone row are shown. The action button either
 * confirms completion, which posts to the server and then reloads the order, or opens the
 * evaluation page. A delivered EvaluateEvent also triggers a reload, and a reload posts a
 * BoxerMeAppointEvent when the fetched order's hash differs from the one already shown.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.service.OrderConfirmService;
import com.dramelor.boxing.appointment.service.OrderListService;
import com.dramelor.boxing.appointment.view.LeftRightOnlyShowView;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.PhoneAlertDialog;
import com.dramelor.boxing.eventbus.BoxerMeAppointEvent;
import com.dramelor.boxing.eventbus.EvaluateEvent;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
* 已付款的订单确认页面
* */
public class OrderPaidStatusVC extends AppBaseActivity {

    @InjectView(id = R.id.order_waiting_pay_status)
    TextView status;
    @InjectView(id = R.id.order_waiting_dead_line)
    TextView deadLine;
    @InjectView(id = R.id.order_waiting_pay_head_name)
    TextView headName;
    @InjectView(id = R.id.order_waiting_pay_head_img)
    RoundImageView headImg;
    @InjectView(id = R.id.order_waiting_pay_head_garden)
    ImageView headGarden;
    @InjectView(id = R.id.order_waiting_pay_head_chat_btn)
    TextView chatBtn;
    @InjectView(id = R.id.order_paid_phone)
    LinearLayout callPhone;
    @InjectView(id = R.id.order_waiting_location)
    TextView location;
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
    @InjectView(id = R.id.order_paid_time)
    LeftRightOnlyShowView payTime;
    @InjectView(id = R.id.order_paid_money)
    LeftRightOnlyShowView payMoney;
    @InjectView(id = R.id.order_btn)
    TextView btn;
    @InjectView(id = R.id.order_phone_btn)
    ImageView phoneBtn;

    /**
     * Order currently on screen; null until the JSON is parsed or the first fetch succeeds. Most
     * click listeners check it for null, but the action button relies on staying hidden until this
     * is set.
     */
    private OrderVO orderVO;
    /**
     * Request type from the "OutType" extra, passed through unchanged in BoxerMeAppointEvent.
     */
    private String type = null;
    /**
     * Id sent to both the confirm and the fetch requests; -1 means no id was supplied.
     */
    private int orderId = -1;

    /**
     * Passes the whole order as JSON under "OrderJson" and no "orderId" extra, so onCreate draws
     * the page without a network call.
     */
    public static void startVC(Context context,
                               String orderJson,//之前的订单详情
                               String outUrl //订单请求类型

    ) {
        Intent intent = new Intent(context, OrderPaidStatusVC.class);
        intent.putExtra("OrderJson",orderJson);
        intent.putExtra("OutType",outUrl);
        context.startActivity(intent);
    }

    /**
     * Passes only the id and no JSON, so onCreate has nothing to parse and fetches the order from
     * the server.
     */
    public static void startForOrderIdVC(Context context,//上下文
                                         String outUrl, //订单请求类型
                               int orderId //orderId
    ) {
        Intent intent = new Intent(context, OrderPaidStatusVC.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("OutType",outUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_paid_layout);

        String orderJson = getIntent().getStringExtra("OrderJson");//返回的订单详情
        type = getIntent().getStringExtra("OutType");//订单请求类型
        // Defaults to -1 when the activity was started through startVC.
        orderId = getIntent().getIntExtra("orderId", -1);//订单id
        // A null or empty JSON string skips parsing and leaves orderVO null, which selects the
        // fetch branch below.
        if (!TextUtils.isEmpty(orderJson)) {
            Gson gson = new Gson();
            orderVO = gson.fromJson(orderJson, OrderVO.class);
        }
        // Must come before changeDataView, because setupViews injects the view fields that
        // changeDataView writes to.
        setupViews();
        setupListeners();
        if (orderVO != null) {
            // A non-negative id from the parsed order replaces the extra. For example, startVC
            // gives -1 from the extra, and an order with id 57 sets orderId to 57.
            if (orderVO.id >= 0) {
                orderId = orderVO.id;
            }
            changeDataView(orderVO);//初始化页面
        } else {
            // Fetches with orderId as it stands, which is the "orderId" extra or -1.
            getSingleOrderData();
        }

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // Stays hidden until changeDataView picks a label for the current status.
        btn.setVisibility(View.GONE);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Only reports the click to VdsAgent; it opens nothing.
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        location.setOnClickListener(new View.OnClickListener() {//点击拳馆地址进入拳馆详情页面
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (orderVO != null) {
                    BoxingClubDetailVC.startVC(OrderPaidStatusVC.this, orderVO.club_id);
                }
            }
        });
        callPhone.setOnClickListener(new View.OnClickListener() {//弹出拨号对话框
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showPhoneDialog();
            }
        });
        chatBtn.setOnClickListener(new View.OnClickListener() {//打开私聊页面
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A logged-out user goes to login instead of chat; the boxer id is turned into a
                // string by concatenation.
                if (UserAccountVO.sharedInstance().isLogin()) {
                    if (orderVO != null) {
                        MySingleChatVC.startSingleChatVC(OrderPaidStatusVC.this, "" + orderVO.boxer_id, orderVO.boxer_name);
                    }
                } else {
                    LoginEntryVC.startActivity(OrderPaidStatusVC.this);
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {//点击处理当前订单动作，跳转页面、点击确认等
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // orderVO is not null-checked because the button only becomes visible after
                // changeDataView has set it.
                if (orderVO.status == 2) {//确认订单完成
                    // confirmOrder runs from the listener's onDismiss callback; onCancel is empty,
                    // so cancelling leaves the order unchanged.
                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(OrderPaidStatusVC.this, "温馨提示", "确认订单已经完成？", "取消", "确定", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            confirmOrder();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    customAlertDialog.show();
                    // After show, each isRightClass check tests the dialog against one type. The
                    // first match hands it to VdsAgent and sets the flag, which skips the
                    // remaining checks, so the dialog is reported at most once.
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) (Object) customAlertDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) customAlertDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) customAlertDialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) customAlertDialog);
                    }
                } else if (orderVO.status == 3) {//去评价
                    // Uses orderId rather than orderVO.id, so the id resolved in onCreate is the
                    // one evaluated.
                    EvaluateVC.startVC(OrderPaidStatusVC.this, orderId);
                }
            }
        });

    }

    /**
     * 显示拨号对话框并上报统计
     */
    private void showPhoneDialog() {
        // The number is a fixed literal, not a field of the order.
        PhoneAlertDialog phoneAlertDialog = new PhoneAlertDialog(OrderPaidStatusVC.this, "13800000000", getWindowManager(), false);
        phoneAlertDialog.show();
        // Same one-time reporting of the shown dialog as in the action button handler.
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) phoneAlertDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) phoneAlertDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) phoneAlertDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) phoneAlertDialog);
        }
    }

    /**
     * A null order is ignored and the page keeps what it last showed; otherwise the order replaces
     * the shared orderVO field before any view is written.
     */
    private void changeDataView(OrderVO orderVO) {
        if (orderVO != null) {
            this.orderVO = orderVO;
            // Shows the boxer when boxer_id is positive; for example, boxer_id 0 falls back to
            // user_id and user_type.
            if (this.orderVO.boxer_id > 0) {
                headImg.setUserId(this.orderVO.boxer_id);
                headImg.setUserType(this.orderVO.boxer_user_type);
            } else {
                headImg.setUserId(this.orderVO.user_id);
                headImg.setUserType(this.orderVO.user_type);
            }

            //性别图标
            int resId;
            // true selects the male icon, false the female one.
            if (this.orderVO.boxer_gender) {
                resId = R.mipmap.male_name_icon_3x;
            } else {
                resId = R.mipmap.female_name_icon_;
            }
            headGarden.setBackgroundResource(resId);
            //名字
            headName.setText(this.orderVO.boxer_name);
            //有效期
            deadLine.setText("  约单有效期至：" + this.orderVO.course_validity);
            //地址
            location.setText("  约单拳馆：" + this.orderVO.club_name + "(" + this.orderVO.club_address + ")");
            //课程名称
            lessonName.setText(this.orderVO.getCourse_name());
            //时间
            lessonTimes.setText(this.orderVO.course_duration + "分钟");
            //价格
            lessonMoney.setText(StringUtils.formatFenMoney2("" + this.orderVO.course_price) + "元/次");
            //状态
            status.setText(this.orderVO.getStatusText());
            //订单号
            orderNo.setData("订单号", this.orderVO.order_number);
            //下单时间
            orderTime.setData("下单时间", this.orderVO.order_time);
            //支付时间
            payTime.setData("支付时间", this.orderVO.pay_time);
            //支付金额
            payMoney.setData("支付金额", StringUtils.fenFormatMoney("" + this.orderVO.amount) + "元");

            // Set again on every refresh, so each call replaces the previous listener instead of
            // adding another.
            phoneBtn.setOnClickListener(new View.OnClickListener() {//弹出拨号对话框
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showPhoneDialog();
                }
            });

            //设置右下按钮
            btn.setVisibility(View.VISIBLE);
            // Status 2 needs confirm_status above 1 as well. For example, status 2 with
            // confirm_status 1 hides the button, while confirm_status 2 shows the confirm label.
            // Status 3 shows the evaluate label, and any other status hides the button.
            if (this.orderVO.status == 2 && this.orderVO.confirm_status > 1) {
                btn.setText("确认完成");
            } else if (this.orderVO.status == 3) {
                btn.setText("去评价");
            } else {
               btn.setVisibility(View.GONE);
            }
            // The phone row is hidden for status 3 and above and shown for status 2 and below.
            if (this.orderVO.status > 2) {
                callPhone.setVisibility(View.GONE);
            } else {
                callPhone.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 用户订单确认
     */
    private void confirmOrder() {
        // The loading indicator is shown before the request is built; the success and failure
        // callbacks hand the service on to serviceSuccess and serviceFailed.
        showCommitLoading();
        OrderConfirmService orderConfirmService = new OrderConfirmService();
        // Tags the request with this activity's hash code, the same tag getSingleOrderData uses.
        orderConfirmService.groupTag = OrderPaidStatusVC.this.hashCode();
        orderConfirmService.param = new NoParamsParam();
        orderConfirmService.userConfirm(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // After a successful confirm the order is fetched again, so the new status can
                // redraw the button and phone row.
                serviceSuccess(service, result);
                //确认后更新订单详情
                getSingleOrderData();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, orderId);
    }

    /**
     * 获取订单详情
     */
    private void getSingleOrderData() {
        // Shows loading for every fetch, including the one started from confirmOrder and the one
        // from an EvaluateEvent.
        showCommitLoading();
        OrderListService orderListService = new OrderListService();
        orderListService.groupTag = OrderPaidStatusVC.this.hashCode();
        orderListService.param = new NoParamsParam();
        orderListService.getSingleOrderVO(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                // The result is cast to OrderVO; a null result leaves the page as it was.
                OrderVO newOrder = (OrderVO) result;
                if (newOrder != null) {//订单有变化时通知列表刷新
                    int newHash = newOrder.hashCode();
                    // -1 marks that no order was shown before the fetch.
                    int oldHash = -1;
                    if (orderVO != null) {
                        oldHash = orderVO.hashCode();
                    }
                    // An event is posted only when an earlier order existed and the hashes differ.
                    // For example, the first fetch from onCreate has oldHash -1 and posts nothing.
                    if (newHash != oldHash && oldHash != -1) {
                        EventBus.getDefault().post(new BoxerMeAppointEvent(type));
                    }
                    // The page is redrawn with the fetched order even when the hashes match.
                    changeDataView(newOrder);//刷新页面
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, orderId);
    }

    /**
     * Each delivered EvaluateEvent reloads the order, so a status changed by evaluation is shown.
     */
    @Subscribe
    public void onEvaluateEvent(EvaluateEvent evaluateEvent) {
        if (evaluateEvent != null) {
            getSingleOrderData();
        }
    }

}
