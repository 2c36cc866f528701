/*
 * Shows one club's details, fetched by id from the backend, and lets the user open a map app or
 * call the club. startMethod puts the club id and a preformatted distance into the intent, and
 * onCreate reads them back, closing the screen at once if the id is empty. setupViews starts the
 * asynchronous detail request and asks for the call and phone-state permissions. On success the
 * response's ClubModel is stored in clubModel, and updateView fills the text views and the image
 * banner. The address and phone click handlers do nothing until clubModel has arrived.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ClubDetailReqDto;
import com.dramelor.boxing.common.network.model.request.ClubDetailResponseDto;
import com.dramelor.boxing.common.network.model.request.ClubModel;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.widghts.banner.AdImagePagerAdapter;
import com.dramelor.boxing.ui.widghts.banner.BannerView;
import com.lzy.imagepicker.bean.ImageItem;
import com.werb.permissionschecker.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClubDetailActivity extends BaseActivity implements BannerView.CurrentPageSelected {

    @BindView(R.id.tv_club_name)
    TextView tvClubName;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_work_time)
    TextView tvWorkTime;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.im_phone)
    TextView phone;
    @BindView(R.id.banner_view)
    BannerView bannerView;

    /**
     * Both permissions are checked together, at start-up and again in the phone popup; a call is
     * placed only when neither is missing.
     */
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE};


    /**
     * Shows the banner position as current/total; it is set to 1/total when photos load and then
     * kept up to date by currentSelected.
     */
    @BindView(R.id.banner_totoal_page)
    TextView totalpage;

    //拨打电话
    private PopupWindow mPop_phone;
    /**
     * The inflater and the popup root are reassigned on every phone tap, so each tap builds a
     * fresh popup.
     */
    private LayoutInflater mLayoutInflater;
    private ViewGroup menuView_phone;

    private PermissionChecker permissionChecker;

    /**
     * Distance text from the caller, shown as given in front of the city name.
     */
    private String distance;

    private ArrayList<ImageItem> imageItemList;

    private String clubId;

    /**
     * Stays null until loadData succeeds, so the click paths check it before use.
     */
    private ClubModel clubModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_detial);
        unbind = ButterKnife.bind(this);
        clubId = getIntent().getStringExtra("clubId");
        distance = getIntent().getStringExtra("distance");
        // Without an id the request cannot be built, so the screen shows a toast and closes; the
        // return also skips setupViews, so no request or permission prompt starts.
        if (TextUtils.isEmpty(clubId)) {
            showToast("拳馆id错误");
            this.finish();
            return;
        }
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        loadData();
        // Prompts only if either permission is missing; the result is not awaited, and the call
        // button checks again.
        getPermission();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void getPermission() {
        // The checker is created lazily and shared with the call button's listener, which uses the
        // same null-then-create step.
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker(this);
        }
        if (permissionChecker.isLackPermissions(PERMISSIONS)) {
            permissionChecker.requestPermissions();
        }
    }

    private void loadData() {
        ClubDetailReqDto reqDto = new ClubDetailReqDto();
        reqDto.setId(clubId);
        // The request runs on an io thread and its callbacks run on the main thread, so onSuccess
        // can touch views directly.
        OkHttpUtils.getInstance().getSERVICE().clubDetail(reqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ClubDetailResponseDto>(this, true) {
                    @Override
                    public void onSuccess(ClubDetailResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        // A response without a model leaves clubModel null, and updateView then
                        // changes nothing.
                        clubModel = dto.getClubModel();
                        updateView();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        ClubDetailActivity.this.showToast(message);
                    }
                });
    }

    private void updateView() {
        if (null != clubModel) {
            tvClubName.setText(clubModel.getClubName());
            customNavBar.titleView.setText(clubModel.getClubName());
            // Joins the distance and the city name with a bar, so a distance of 1.2km with a city
            // code that resolves to Name gives "1.2km|Name"; the numeric code is turned into a
            // string for the lookup.
            tvSub.setText(distance + "|" + FileIOUtils.getCityNameByCode(String.valueOf(clubModel.getCity())));
            tvAddress.setText("  " + clubModel.getAddress());
            tvWorkTime.setText("  " + "营业时间: " + clubModel.getWorkTime());
            tvDescription.setText(clubModel.getSummary());
            phone.setText("  " + clubModel.getPhone());

            // Photos arrive as one comma-separated string; when it is empty the banner and counter
            // are left as the layout defines them.
            if (!StringUtils.isEmpty(clubModel.getPhotos())) {
                String images = clubModel.getPhotos();
                // For example "a.jpg,b.jpg" gives two entries: each is turned into a full path for
                // the preview list, while the banner gets the raw names.
                String[] spImg = images.split(",");
                List<String> listImg = Arrays.asList(spImg);

                imageItemList = new ArrayList<>();
                int size = listImg.size();
                for (int i = 0; i < size; i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = StringUtils.getResourcePath(listImg.get(i));
                    imageItemList.add(imageItem);
                }
                // The counter starts on the first page, so two photos show 1/2.
                totalpage.setText("1/" + size);
                // pageClick opens the full-screen preview at the tapped index, using the resolved
                // paths in imageItemList, which has the same order and size as listImg.
                AdImagePagerAdapter adImagePagerAdapter = new AdImagePagerAdapter(ClubDetailActivity.this, listImg, true) {
                    @Override
                    public void pageClick(int index) {
                        if (null != clubModel) {
                            MImagePreviewDelActivity.startMethod(ClubDetailActivity.this, imageItemList, index, false, 0);
                        }
                    }
                };
                // Registers this activity as the page listener, so currentSelected keeps the
                // counter in step with swipes.
                bannerView.setBannerAdapter(adImagePagerAdapter, listImg.size(), 7, Color.parseColor("#E50214"), Color.parseColor("#4CFFFFFF"), this);
            }
        }
    }

    @Override
    public void currentSelected(int index, int size) {
        // The index is zero-based, so index 0 of 3 shows 1/3; index + 1 is added as ints before
        // the string join because + is evaluated left to right.
        totalpage.setText(index + 1 + "/" + size);
    }

    @OnClick({R.id.tv_address, R.id.im_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                if (null != clubModel) {
                    // Hands the coordinates and address to BaiDuMapManager to open an external map
                    // app; the last argument is passed as null.
                    BaiDuMapManager.getInstance().callBaiduMapApp(this, clubModel.getLatitude(), clubModel.getLongitude(), clubModel.getAddress(), null);
                }
                break;
            case R.id.im_phone:
                if (null != clubModel) {
                    // A new popup is built on every tap and stored in mPop_phone, so the cancel
                    // button and the no-SIM path dismiss the latest one.
                    mLayoutInflater = getLayoutInflater();
                    menuView_phone = (ViewGroup) mLayoutInflater.inflate(R.layout.home_service_phone_num, null, true);
                    mPop_phone = new PopupWindow(menuView_phone, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPop_phone.setAnimationStyle(R.style.popupwindow_style);
                    mPop_phone.setOutsideTouchable(true);
                    mPop_phone.setFocusable(true);
                    mPop_phone.setContentView(menuView_phone);
                    // A transparent background is set together with outside-touchable, so a tap
                    // outside the popup can dismiss it.
                    mPop_phone.setBackgroundDrawable(new ColorDrawable(0));
                    // Shown at the bottom of the window, anchored on the root view of the tapped
                    // button.
                    mPop_phone.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);

                    TextView t = (TextView) menuView_phone.findViewById(R.id.btn_phone_call);
                    t.setText(clubModel.getPhone());

                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (permissionChecker == null) {
                                permissionChecker = new PermissionChecker(ClubDetailActivity.this);
                            }
                            // Permissions are checked again on every tap because the start-up
                            // prompt may have been refused; when one is missing, this tap only
                            // asks again and places no call.
                            if (permissionChecker.isLackPermissions(PERMISSIONS)) {
                                permissionChecker.requestPermissions();
                            } else {
                                String phoneNumber = clubModel.getPhone();
                                Boolean phoneExist = isCanUseSim();
                                // ACTION_CALL dials at once, which is why CALL_PHONE must be
                                // granted first; without a ready SIM the popup closes and a toast
                                // is shown instead.
                                if (phoneExist) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phoneNumber));
                                    startActivity(intent);
                                } else {
                                    mPop_phone.dismiss();
                                    showToast("没有SIM卡");
                                }
                            }
                        }
                    });
                    menuView_phone.findViewById(R.id.btn_phone_call_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPop_phone != null && mPop_phone.isShowing()) {
                                mPop_phone.dismiss();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Both extras are read back in onCreate under the same keys, "clubId" and "distance".
     */
    public static void startMethod(Context context, String clubId, String distance) {
        Intent intent = new Intent(context, ClubDetailActivity.class);
        intent.putExtra("clubId", clubId);
        intent.putExtra("distance", distance);
        context.startActivity(intent);
    }

    /**
     * 判断sim卡是否可用
     */
    public boolean isCanUseSim() {
        // Returns true only when the SIM state is READY; any exception while querying the
        // telephony service gives false.
        try {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
