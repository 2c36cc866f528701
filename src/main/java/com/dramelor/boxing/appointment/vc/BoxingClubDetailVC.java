/*
 * Activity that shows one boxing club's details, fetched by the club id that startVC puts in the
 * launch intent. The fetch runs from onResume while the inherited isMovingToWindow flag is set.
 * The response is stored in clubDetailResult and rendered by initData, which also builds the image
 * banner. The phone button, the address text and banner image taps (through showImg) all read
 * clubDetailResult and do nothing until a response has arrived. Tapping the address opens the
 * Baidu Map app at the club's coordinates.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.service.ClubDetailService;
import com.dramelor.boxing.appointment.view.BoxingImageHolderView;
import com.dramelor.boxing.appointment.vo.ClubDetailResult;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.convenientbanner.ConvenientBanner;
import com.dramelor.boxing.common.convenientbanner.holder.CBViewHolderCreator;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.dialog.PhoneAlertDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 拳馆详情
 *
 */
public class BoxingClubDetailVC extends AppBaseActivity implements LookBigImgInterface {

    @InjectView(id = R.id.boxing_top_banner)
    ConvenientBanner convenientBanner;// 顶部的Banner
    @InjectView(id = R.id.boxing_top_banner_page_index)
    TextView bannerIndex;// banner index
    @InjectView(id = R.id.boxing_detail_open_time)
    TextView openTime;// 营业时间
    @InjectView(id = R.id.boxing_detail_phone_num)
    TextView phoneNumber;// 电话号码
    @InjectView(id = R.id.boxing_detail_call_phone)
    View callPhoneBtn;// 电话
    @InjectView(id = R.id.boxing_detail_location_adrs)
    TextView address;// 地址
    @InjectView(id = R.id.boxing_detail_intrudec)// 拳馆介绍
            TextView intruduce;
    @InjectView(id = R.id.boxing_detail_location_adrs_km)
    TextView tvKM;

    /**
     * Stays -1 when the intent has no "clubId" extra, and is passed to the service unchanged.
     */
    private int clubId = -1;// 拳馆ID
    private ClubDetailResult clubDetailResult;
    /**
     * Total used by the page listener to build the "n/total" label; -1 until initBanner has run.
     */
    private int imgSize = -1;

    /**
     * @param context
     * @param clubID  拳馆ID
     */
    public static void startVC(Context context, int clubID) {
        Intent intent = new Intent(context, BoxingClubDetailVC.class);
        // The key must match the one read in onCreate.
        intent.putExtra("clubId", clubID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxing_details_layout);
        clubId = getIntent().getIntExtra("clubId", -1);
        // Injection must run before setupListeners, which calls setOnClickListener on the injected
        // callPhoneBtn and address views.
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        callPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Taps made before the detail response arrives are ignored.
                if (clubDetailResult != null) {
                    PhoneAlertDialog dialog = new PhoneAlertDialog(BoxingClubDetailVC.this, clubDetailResult.phone, getWindowManager(), false);
                    dialog.show();
                    // GrowingIO 统计弹窗显示
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/PhoneAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                    }
                }
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (clubDetailResult != null) {
                    // 跳转到百度地图
                    BaiDuMapManager.getInstance().callBaiduMapApp(BoxingClubDetailVC.this, clubDetailResult.latitude, clubDetailResult.longitude, clubDetailResult.address, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag keeps later resumes from fetching again while it stays false.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            getClubInfo();
        }
    }

    // 初始化轮播图
    private void initBanner() {
        // With no image list, both the banner and the index label are left as they are.
        if (clubDetailResult == null || clubDetailResult.images == null) {
            return;
        }
        imgSize = clubDetailResult.images.size();
        // For example, with 3 images the label starts as "1/3", because the banner opens on its
        // first page.
        bannerIndex.setText("1/" + imgSize);
        convenientBanner.setPages(new CBViewHolderCreator<BoxingImageHolderView>() {
            @Override
            public BoxingImageHolderView createHolder() {
                // The activity is passed twice, once as the Context and once as the
                // LookBigImgInterface whose showImg receives image taps.
                return new BoxingImageHolderView(BoxingClubDetailVC.this, BoxingClubDetailVC.this);// 注意这里需要BoxingClubDetailVC实现LookBigImgInterface接口
            }
        }, clubDetailResult.images);
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index is zero-based, so selecting i = 1 of 3 images shows "2/3".
                bannerIndex.setText((i + 1) + "/" + imgSize);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // 将数据显示到界面
    private void initData() {
        if (clubDetailResult == null) return;
        initBanner();
        // The hours are wrapped in full-width parentheses after the word for "open".
        openTime.setText("（营业 " + clubDetailResult.opening_hours + "）");
        phoneNumber.setText(clubDetailResult.phone);
        address.setText(clubDetailResult.address);
        intruduce.setText(clubDetailResult.introduction);
        // The distance string is derived from the club's longitude and latitude, given in that
        // order.
        tvKM.setText(BaiDuMapManager.getDistanceString(clubDetailResult.longitude, clubDetailResult.latitude));
    }

    private void getClubInfo() {
        ClubDetailService service = new ClubDetailService();
        // The request is tagged with this activity's hash code, the same tagging the list screens
        // use.
        service.groupTag = hashCode();
        // The request body is empty; the club id reaches the service as the separate last argument
        // of getClubList.
        service.param = new NoParamsParam();
        service.getClubList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // The base success handling runs before the result is cast and stored.
                BoxingClubDetailVC.this.serviceSuccess(service, result);
                clubDetailResult = (ClubDetailResult) result;
                // A null result leaves every view as it was.
                if (clubDetailResult != null) initData();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                BoxingClubDetailVC.this.serviceFailed(service, response);
            }
        }, clubId);
    }

    @Override
    public void showImg(int index, ArrayList<String> imgs) {
        // The imgs argument is not used; the viewer always gets the club's own image list, opened
        // at the tapped index.
        if (clubDetailResult != null && clubDetailResult.images != null && clubDetailResult.images.size() > 0) {
            lookBigImg(clubDetailResult.images, index);
        }
    }
}
