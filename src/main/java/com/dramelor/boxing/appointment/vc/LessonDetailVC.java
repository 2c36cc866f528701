/*
 * Runs a lesson detail screen for one boxer. It is opened either with AppointVO JSON or with a
 * bare user id, and a JSON user_id wins. On the first resume, and again on retry, it issues three
 * requests keyed by userId: profile info, open lessons and a page of comments. Their results feed
 * LessonDetailAdapter, and any appointVO fields still empty are filled from them. Sharing and
 * paying require login and an open-lesson result. Paying hands the chosen lesson plus club data as
 * JSON to LessonToPayVC and closes this screen. Comments page through refresh and load-more,
 * accumulating in listResult.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.LessonDetailAdapter;
import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.result.BoxerOpenLessonResult;
import com.dramelor.boxing.appointment.result.LessonCommentResult;
import com.dramelor.boxing.appointment.service.BoxerLessonService;
import com.dramelor.boxing.appointment.vo.AppointVO;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.LessonSelectedDialog;
import com.dramelor.boxing.dialog.ShareDialog;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 课程详情
 */
public class LessonDetailVC extends AppBaseActivity implements LookBigImgInterface,JumpToUserInterface{

    @InjectView(id = R.id.appointment_order_list)
    ListView listView;

    @InjectView(id = R.id.lesson_to_pay_btn)
    TextView toPayBtn;

    private LessonDetailAdapter adapter;

    /**
     * Accumulated comment pages; a page-1 response replaces it, and later non-empty pages are
     * appended into its results.
     */
    private LessonCommentResult listResult;

    /**
     * Next comment page to request: reset to 1 on refresh, set to listResult.page + 1 on
     * load-more.
     */
    private int page = 1;
    /**
     * -1 when neither extra supplied it; used as the key for all three requests.
     */
    private int userId = -1;                //拳手id
    /**
     * Null until getOpenLesson succeeds; share and pay return early while it is null or lacks
     * results.
     */
    private BoxerOpenLessonResult openLessonResult;

    /**
     * Never null after onCreate; response data only fills empty fields, so values from the JSON
     * take precedence.
     */
    private AppointVO appointVO;

    public static void startVC(Context context, String json)
    {
        Intent intent = new Intent(context, LessonDetailVC.class);
        intent.putExtra("Json",json);
        context.startActivity(intent);
    }
    public static void startForIdVC(Context context, int userId)
    {
        Intent intent = new Intent(context, LessonDetailVC.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lesson_detail_layout);


        String json = getIntent().getStringExtra("Json");
        // The JSON branch below overwrites this, so startVC callers need not pass userId.
        userId = getIntent().getIntExtra("userId", -1);

        if(!TextUtils.isEmpty(json))
        {
            Gson gson = new Gson();
            appointVO = gson.fromJson(json, AppointVO.class);
            userId = appointVO.user_id;
        }else {
            // An empty object lets the response callbacks fill fields without null checks.
            appointVO = new AppointVO();
        }

        setupViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag keeps the three requests from repeating on every later resume; onRetry
        // is the path that reissues them.
        if (isMovingToWindow)
        {
            isMovingToWindow = false;

            getBoxerAuthInfo();         //获取详情
            getOpenLesson();
            getLessonComments();
        }
    }
    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();

        // Registers this activity for pull-to-refresh and load-more, which call onRefresh and
        // onLoadMore below.
        setupRefreshLayout(true, "没有更多了～", this);
        customNavBar.shareImg.setVisibility(View.VISIBLE);

        customNavBar.shareImg.setImageResource(R.mipmap.share_white_2x);
        customNavBar.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Guests are sent to login instead of sharing.
                if(!UserAccountVO.sharedInstance().isLogin())
                {
                    LoginEntryVC.startActivity(LessonDetailVC.this);
                }else {
                    shareView();

                }
            }
        });
    }

    private void shareView()
    {
        int i = 0;
        // Sharing does nothing until getOpenLesson succeeds and sets openLessonResult.
        if(openLessonResult == null)
        {
            return;
        }
        // The share target is the boxer_id from the open-lesson response, not userId.
        ShareDialog dialog = new ShareDialog(this, openLessonResult.boxer_id,"boxers",false);
        dialog.show();
        // Same VdsAgent pattern as below: i stops further type checks after the first match, so at
        // most one report is made.
        if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            i = 1;
        }
        if (i == 0
                && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();

        adapter = new LessonDetailAdapter(this,this,this);
        listView.setAdapter(adapter);

        toPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                int i = 0;
                VdsAgent.onClick(this, v);
                if(UserAccountVO.sharedInstance().isLogin())
                {
                    // A boxer viewing their own page cannot order from it.
                    if(userId ==  UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt())
                    {
                        showToast("不可以下自己的订单");
                        return;
                    }
                    if(openLessonResult == null || openLessonResult.results == null)
                    {
                        return;
                    }

                    // With exactly one open lesson the selection dialog is skipped; with none (an
                    // empty list) the dialog is shown with nothing to pick.
                    if(openLessonResult.results.size() == 1)
                    {
                        jumpTOPay(openLessonResult.results.get(0));
                        return;
                    }

                    // The dialog reports the user's choice through getSelete, which continues to
                    // payment.
                    LessonSelectedDialog dialog = new LessonSelectedDialog(LessonDetailVC.this,openLessonResult.results) {
                        @Override
                        public void getSelete(OpenLessonVO openLessonVO) {
                            jumpTOPay(openLessonVO);

                        }
                    };
                    dialog.show();
                    if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/LessonSelectedDialog", "show", "()V",
                            "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) dialog);
                        i = 1;
                    }
                    if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/LessonSelectedDialog", "show",
                            "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) dialog);
                        i = 1;
                    }
                    if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/LessonSelectedDialog", "show",
                            "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                        i = 1;
                    }
                    if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/LessonSelectedDialog", "show",
                            "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                    }

                }else {
                    LoginEntryVC.startActivity(LessonDetailVC.this);
                }
            }
        });
    }

    private void jumpTOPay(OpenLessonVO openLessonVO)
    {
        LessonToPayVC.LessonToPayData lessonToPayData = new LessonToPayVC.LessonToPayData();

        lessonToPayData.lessonVO = openLessonVO;
        lessonToPayData.appointVO = appointVO;

        // Club data is read from openLessonResult, which the pay button has already checked for
        // null.
        lessonToPayData.club_address = openLessonResult.club_address;

        lessonToPayData.club_name = openLessonResult.club_name;

        lessonToPayData.validity = openLessonResult.validity;

        lessonToPayData.club_id = openLessonResult.club_id;

        Gson gson = new Gson();

        // The data travels as a JSON string extra, and finish() removes this screen so back from
        // payment does not return here.
        LessonToPayVC.startVC(this, gson.toJson(lessonToPayData));
        finish();
    }

    private void getBoxerAuthInfo()
    {

        showCommitLoading();
        UerInfoService service = new UerInfoService();
        // No body parameters; the user id is passed as the second argument of getOrdinaryUerInfo.
        service.param = new NoParamsParam();

        service.getOrdinaryUerInfo(new BaseService.Listener() {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                LessonDetailVC.this.serviceSuccess(service,result);

                // The response is cast to SpecialUerInfoResult; a missing boxer_info leaves both
                // adapter and appointVO untouched.
                SpecialUerInfoResult authResult = (SpecialUerInfoResult)result;
                if(authResult != null && authResult.boxer_info != null)
                {
                    adapter.setBoxerAuthInfo(authResult);

                    // Profile fields are copied only while appointVO.avatar is empty, so an object
                    // built from JSON with an avatar keeps its own values.
                    if(TextUtils.isEmpty(appointVO.avatar))
                    {
                        appointVO.real_name = authResult.boxer_info.real_name;
                        appointVO.user_type = authResult.user_type;
                        appointVO.user_id = authResult.user_id;
                        appointVO.allowed_course = authResult.boxer_info.allowed_course;
                        appointVO.gender = authResult.gender;
                        appointVO.avatar = authResult.avatar;
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                LessonDetailVC.this.serviceFailed(service,response);
            }
        },userId);
    }

    private void getLessonComments()
    {

        showCommitLoading();
        BoxerLessonService service = new BoxerLessonService();
        BoxerLessonService.LessonCommentsParam param = new BoxerLessonService.LessonCommentsParam();
        param.page = page;
        service.param = param;
        service.getLessonComments(new BaseService.Listener() {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                LessonDetailVC.this.serviceSuccess(service,result);
                // When page is 1, the list is replaced. Otherwise a page is merged only when it
                // has results, updating next and page. An empty later page leaves listResult as it
                // was, so hasLoadMore keeps its previous value.
                if(page == 1)
                {
                    listResult = (LessonCommentResult)result;
                }else {
                    LessonCommentResult temp = (LessonCommentResult)result;
                    if(temp != null && temp.results != null && temp.results.size()>0)
                    {
                        // listResult is non-null here because onLoadMore only advances page once a
                        // result exists.
                        listResult.next = temp.next;
                        listResult.page = temp.page;
                        listResult.results.addAll(temp.results);
                    }
                }
                // Called only on success; failures go solely through serviceFailed.
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                LessonDetailVC.this.serviceFailed(service,response);

            }
        },userId);
    }

    @Override
    protected void requestFinish(boolean success) {
        // True only when a result exists and its next flag is set; it is assigned before
        // super.requestFinish runs.
        hasLoadMore = listResult != null && listResult.next;
        super.requestFinish(success);
        if(success)
        {
            if(listResult != null)
            {
                // The adapter always receives the whole accumulated list, not just the latest
                // page.
                adapter.setList(listResult.results);
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        getLessonComments();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        if(listResult != null) {
            // For example, after page 2 has loaded, this requests page 3.
            page = listResult.page + 1;
            getLessonComments();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries all three requests, not only the one that failed.
        getBoxerAuthInfo();         //获取详情
        getOpenLesson();
        getLessonComments();
    }


    private  void getOpenLesson()
    {
        BoxerLessonService service = new BoxerLessonService();

        service.param = new NoParamsParam();

        service.getOpenLessonList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                LessonDetailVC.this.serviceSuccess(service, result);

                // Stored even when null, which disables sharing and paying again.
                openLessonResult = (BoxerOpenLessonResult)result;

                if(openLessonResult != null)
                {
                    adapter.setOpenLessonResult((BoxerOpenLessonResult) result);

                    // Location, course and price fields are filled only when the city is still
                    // empty, i.e. not already supplied by the JSON.
                    if(TextUtils.isEmpty(appointVO.city))
                    {
                        appointVO.city = openLessonResult.club_city;
                        appointVO.latitude = openLessonResult.club_latitude;
                        appointVO.longitude = openLessonResult.club_longitude;

                        appointVO.allowed_course = openLessonResult.allowed_course;

                        //求最大金额和总下单次数
                        int max_price = 0;
                        int times = 0;

                        // Scans all open lessons for the highest price and the total order count,
                        // with each count converted by StringUtils.valueOfInt.
                        if(openLessonResult.results != null)
                        for(OpenLessonVO vo : openLessonResult.results)
                        {
                            if(vo.price > max_price)
                            {
                                max_price = vo.price;
                            }

                            times +=  StringUtils.valueOfInt(vo.order_count);

                        }

                        // For lessons priced 100 and 150 with 3 and 5 orders, this stores "150" in
                        // course_min_price and "8" in order_count. With no results both become
                        // "0".
                        appointVO.course_min_price = ""+max_price;
                        appointVO.order_count = String.valueOf(times);
                    }
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                LessonDetailVC.this.serviceFailed(service, response);
            }
        }, userId);
    }

    @Override
    public void jumpToUser(int type, int UserId) {
        // Forwards the adapter's name-click request to the base navigation helper unchanged.
        clickNameJumpTo(type,UserId);
    }

    @Override
    public void showImg(int position, ArrayList<String> list) {
        // Null or empty image lists are ignored instead of opening the large-image viewer.
        if(list != null && list.size() > 0)
        {
            lookBigImg(list,position);
        }
    }
}
