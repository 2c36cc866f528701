/*
 * Shows one appointment order, as seen by the boxer who was booked, and lets the boxer confirm it
 * as finished. The order arrives as a JSON string extra and is parsed into orderVO, which every
 * listener and network callback reads. setupListeners fills the fixed fields once, and
 * changeDataView draws the status-dependent parts so it can be rerun. A confirm runs in a fixed
 * chain: dialog, confirmOrder, getSingleOrderData, then a redraw and a BoxerAppointMeEvent post.
 * Orders with status 4 also call getEvaluate to show the first evaluation.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.service.BoxerOrderService;
import com.dramelor.boxing.appointment.service.OrderConfirmService;
import com.dramelor.boxing.appointment.service.SingleOrderEvaluateService;
import com.dramelor.boxing.appointment.view.LeftRightOnlyShowView;
import com.dramelor.boxing.appointment.view.LessonItemCommentView;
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
import com.dramelor.boxing.eventbus.BoxerAppointMeEvent;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BoxerOrderAppointMeStatusVC extends AppBaseActivity implements LookBigImgInterface, JumpToUserInterface {

    @InjectView(id = R.id.order_waiting_pay_head_img)
    RoundImageView headImg;
    @InjectView(id = R.id.order_waiting_pay_head_garden)
    ImageView headGarden;
    @InjectView(id = R.id.order_waiting_pay_head_name)
    TextView headName;

    @InjectView(id = R.id.order_waiting_pay_status)
    TextView status;
    @InjectView(id = R.id.order_waiting_pay_status_desc)
    TextView statusDesc;

    @InjectView(id = R.id.order_waiting_dead_line)
    TextView deadLine;
    @InjectView(id = R.id.order_waiting_location)
    TextView location;
    @InjectView(id = R.id.order_waiting_pay_lesson_name)
    TextView lessonName;
    @InjectView(id = R.id.order_waiting_pay_lesson_times)
    TextView lessonTimes;
    @InjectView(id = R.id.order_waiting_pay_lesson_money)
    TextView lessonMoney;

    @InjectView(id = R.id.boxer_order_trdenumber)
    LeftRightOnlyShowView orderNo;

    @InjectView(id = R.id.boxer_order_create_time)
    LeftRightOnlyShowView orderTime;
    @InjectView(id = R.id.boxer_order_pay_time)
    LeftRightOnlyShowView payTime;
    @InjectView(id = R.id.boxer_order_complete_time)
    LeftRightOnlyShowView completeTime;
    @InjectView(id = R.id.boxer_order_top_comment)
    LessonItemCommentView commentView;

    @InjectView(id = R.id.order_waiting_pay_head_chat_btn)
    TextView chatBtn;

    @InjectView(id = R.id.order_btn)
    TextView btn;

    /**
     * Stays null when the OrderJson extra is missing or empty, and is replaced by the server copy
     * after a confirm.
     */
    private OrderVO orderVO;
    /**
     * Never interpreted here; it is only passed on inside the BoxerAppointMeEvent posted after a
     * refetch.
     */
    private String type=null;

    /**
     * The order goes in as a JSON string, and the extra keys OrderJson and OutType must match the
     * keys read back in onCreate.
     */
    public static void startVC(Context context, String orderVO, String type) {
        Intent intent = new Intent(context, BoxerOrderAppointMeStatusVC.class);
        intent.putExtra("OrderJson", orderVO);
        intent.putExtra("OutType",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxer_order_appointme_layout);
        String orderJson = getIntent().getStringExtra("OrderJson");
        type = getIntent().getStringExtra("OutType");
        // With no JSON, orderVO stays null and setupListeners binds no data and sets no click
        // listeners, so the layout keeps its defaults.
        if (!TextUtils.isEmpty(orderJson)) {
            Gson gson = new Gson();
            orderVO = gson.fromJson(orderJson, OrderVO.class);
        }
        // setupViews must run first because it injects the views that setupListeners writes to.
        setupViews();
        setupListeners();
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // Must follow autoInjectAllFields, because the injected fields such as commentView are
        // null until then.
        commentView.setLineInVisible();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        if (orderVO != null) {

            // The avatar shows the booking user's identity, matching the name, click target and chat
            headImg.setUserId(orderVO.user_id);
            headImg.setUserType(orderVO.user_type);

            // A true user_gender picks the male icon and false picks the female one.
            int garden = orderVO.user_gender ? R.mipmap.male_name_icon_3x :R.mipmap.female_name_icon_;
            headGarden.setBackgroundResource(garden);
            headName.setText(orderVO.user_nickname);

            deadLine.setText("  约单有效期至："+orderVO.course_validity);
            location.setText("  约单拳馆："+orderVO.club_name+"("+orderVO.club_address+")");
            lessonName.setText(orderVO.getCourse_name());
            lessonTimes.setText(orderVO.course_duration + "分钟");
            // The price is turned into a string and formatted by StringUtils.formatFenMoney2
            // before the per-time unit is added.
            lessonMoney.setText(StringUtils.formatFenMoney2("" + orderVO.course_price) + "元/次");
            orderNo.setData("订单号",orderVO.order_number);
            orderTime.setData("下单时间",orderVO.order_time);

            // Only the fields above are set once; everything that depends on status or
            // confirm_status is left to changeDataView so a refetch can redraw it.
            changeDataView();

            headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderVO is read when the click happens, so after a refetch the new object is
                    // used; a booking user who is a boxer opens with type 4, and any other user
                    // with type 0.
                    if (orderVO.user_is_boxer) {
                        clickNameJumpTo(4, orderVO.user);
                    }else {
                        clickNameJumpTo(0, orderVO.user);
                    }
                }
            });


            chatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric user id is turned into a string by concatenation for the chat
                    // screen.
                    MySingleChatVC.startSingleChatVC(BoxerOrderAppointMeStatusVC.this, orderVO.user + "", orderVO.user_nickname);
                }
            });


            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BoxingClubDetailVC.startVC(BoxerOrderAppointMeStatusVC.this,orderVO.club_id);
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 2 acts, matching changeDataView, which also shows the button
                    // only while confirm_status is not 2.
                    if (orderVO.status == 2) {
                        CustomAlertDialog dialog =new CustomAlertDialog(BoxerOrderAppointMeStatusVC.this, "温馨提示", "确认订单已经完成？",
                                "取消", "确定", new DialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                // The confirm request is sent from onDismiss; onCancel is empty,
                                // so that path leaves the order unchanged.
                                confirmOrder();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();


                    }
                }
            });

        }
    }


    /**
     * Status text comes from OrderVO.getStatusText, and the note is picked from two fields, for
     * example status 2 with confirm_status 1 gives an empty note and a visible button, while
     * status 2 with confirm_status 2 gives the waiting-for-user-confirm note and hides the button.
     */
    private void changeDataView(){
        if (orderVO != null) {
            status.setText(orderVO.getStatusText());
            if (orderVO.status == 3) {
                statusDesc.setText("（等待用户评价）");
            }else if(orderVO.status == 2&&orderVO.confirm_status==2){
                statusDesc.setText("（等待用户确认）");
            }else {
                statusDesc.setText("");
            }




            // Every status above 1 (2, 3, 4 and higher) counts as paid and shows the pay time.
            if (orderVO.status > 1) {
                payTime.setVisibility(View.VISIBLE);
                payTime.setData("支付时间",orderVO.pay_time);
            }else {
                payTime.setVisibility(View.GONE);
            }
            // Each run with status 4 also starts a new evaluation request, so a redraw after a
            // refetch fetches the comment again.
            if (orderVO.status == 4) {
                completeTime.setVisibility(View.VISIBLE);
                completeTime.setData("完成时间",orderVO.finish_time);
                if (orderVO.status == 4) {
                    getEvaluate();
                }
            }else {
                completeTime.setVisibility(View.GONE);
            }

            // The confirm button only shows for paid orders the boxer has not confirmed yet
            if (orderVO.status == 2&&orderVO.confirm_status!=2) {
                btn.setVisibility(View.VISIBLE);
            }else {
                btn.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Sends the boxer's confirmation for orderVO.id; groupTag ties the request to this activity
     * instance, and a failure only goes to serviceFailed, leaving orderVO and the screen as they
     * were.
     */
    private void confirmOrder(){
        showCommitLoading();
        OrderConfirmService service = new OrderConfirmService();
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();
        service.boxerConfirm(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService, baseResult);
                // The local order is not edited; the screen is redrawn only from the server's
                // fresh copy.
                getSingleOrderData();
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
            }
        },orderVO.id);
    }

    /**
     * Fetches the order by the current id and replaces orderVO with the result, so later clicks
     * and redraws use the server's status.
     */
    private void getSingleOrderData() {
        showCommitLoading();
        BoxerOrderService service = new BoxerOrderService();
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();
        service.getSingleOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService, baseResult);
                orderVO=(OrderVO) baseResult;
                if (orderVO != null) {
                    changeDataView();
                    // Carries the type extra so other screens listening on the default EventBus
                    // can refresh their lists.
                    EventBus.getDefault().post(new BoxerAppointMeEvent(type));
                }
            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
            }
        },orderVO.id);
    }



    /**
     * Fetches the evaluations for this order; only the first entry is shown, and a null or empty
     * list leaves commentView as it was.
     */
    private void getEvaluate(){
        showCommitLoading();
        SingleOrderEvaluateService service = new SingleOrderEvaluateService();
        service.groupTag = this.hashCode();
        service.param = new NoParamsParam();
        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
                serviceSuccess(baseService, baseResult);


                SingleOrderEvaluateService.SingleOrderEvaluateResult result = (SingleOrderEvaluateService.SingleOrderEvaluateResult) baseResult;
                if (result != null) {
                    if (result.results!=null&&result.results.size()>0) {
                        // The status is checked again when the response arrives, in case orderVO
                        // was replaced in the meantime.
                        if (orderVO.status == 4) {
                            commentView.setVisibility(View.VISIBLE);
                            // Registers this activity as the callback, so image taps in the
                            // comment reach showImg and name taps reach jumpToUser.
                            commentView.setShowBigImgInterface(BoxerOrderAppointMeStatusVC.this);
                            commentView.setJumpUserInterface(BoxerOrderAppointMeStatusVC.this);
                            commentView.setData(result.results.get(0));
                        }else {
                            commentView.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
                serviceFailed(baseService, networkResponse);
            }
        },orderVO.id);
    }

    @Override
    public void showImg(int position, ArrayList<String> logos) {
        // The callback gives the position first, but lookBigImg takes the list first, so the
        // arguments are swapped here.
        lookBigImg(logos,position);
    }

    @Override
    public void jumpToUser(int userType, int userId) {
        // Forwards to the same navigation the avatar click uses.
        clickNameJumpTo(userType,userId);
    }
}
