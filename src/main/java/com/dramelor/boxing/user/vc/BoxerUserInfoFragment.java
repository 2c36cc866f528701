/*
 * Shows a boxer's profile. The fragment is built from either a user id or a JSON-encoded
 * SpecialUerInfoResult, and it fills labelled rows, text blocks, a three-column grid of
 * certificate images and a video button. Data is loaded in onActivityCreated, either from the
 * arguments or, when the id matches the logged-in account, from that account's personal info. A
 * UserInfoDataEvent can later redraw the same views through setData. Scrolling down past a
 * threshold posts a BoxerUserEvent, and tapping an image opens a larger view at the tapped
 * position.
 */
package com.dramelor.boxing.user.vc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.AddVideoButton;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.BoxerUserEvent;
import com.dramelor.boxing.eventbus.UserInfoDataEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.LoadImageView;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.view.NameValueItem;
import com.dramelor.boxing.user.view.ObservableScrollView;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoxerUserInfoFragment extends AppBaseFragment {
    @InjectView(id = R.id.boxer_user_info_name)
    NameValueItem name;
    @InjectView(id = R.id.boxer_user_info_birthday)
    NameValueItem birthday;
    @InjectView(id = R.id.boxer_user_info_garden)
    NameValueItem garden;
    @InjectView(id = R.id.boxer_user_info_box_adr)
    NameValueItem adrsBoxer;
    @InjectView(id = R.id.boxer_user_info_adr)
    NameValueItem address;
    @InjectView(id = R.id.lesson_details_introduction)
    TextView introduce;
    @InjectView(id = R.id.lesson_details_introduction_chenghao)
    TextView chenghao;
    @InjectView(id = R.id.lesson_details_edu)
    TextView eduHistory;
    @InjectView(id = R.id.boxer_user_info_h)
    NameValueItem height;
    @InjectView(id = R.id.boxer_user_info_weight)
    NameValueItem weight;
    @InjectView(id = R.id.boxer_user_video)
    AddVideoButton videoButton;
    @InjectView(id = R.id.boxer_user_scroll)
    ObservableScrollView scrollView;
    @InjectView(id = R.id.boxer_user_flexbox)
    FlexboxLayout flexboxLayout;

    @InjectView(id = R.id.lesson_details_introduction_chenghao_top)
    TextView chenghaoTop;
    @InjectView(id = R.id.lesson_details_edu_top)
    TextView eduHistoryTop;
    @InjectView(id = R.id.ll_teach_container)
    LinearLayout teachContainer;
    @InjectView(id = R.id.ll_teach_img_container)
    LinearLayout teachImgContainer;
    @InjectView(id = R.id.ll_video_container)
    LinearLayout videoContainer;
    private boolean sendEvent = false;

    /**
     * Holds the certificate image paths last given to initImg; the shared click handler indexes
     * into this list using each view's tag.
     */
    private ArrayList<String> listImg;
    /**
     * Stays -1 only when the fragment has no arguments. getInt returns 0 when the bundle was built
     * from JSON, so in that case 0 is compared with the logged-in id.
     */
    private int userId = -1;

    /**
     * Each factory stores only one key, so onActivityCreated reads the other key as absent (0 or
     * null).
     */
    public static BoxerUserInfoFragment getFragment(int userid) {
        BoxerUserInfoFragment fragment = new BoxerUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BoxerUserInfoFragment getFragment(String jsonVO) {
        BoxerUserInfoFragment fragment = new BoxerUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jsonVO", jsonVO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.boxer_user_info_layout, null);
        // setupViews runs autoInjectAllFields, and setupListeners then uses the injected
        // videoButton and scrollView, so these two calls must stay in this order.
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The URL is read when the click happens, so it reflects the latest setVideoUrl
                // call from setData.
                VideoPlayerVC.startActivity(getActivity(), videoButton.getVideoUrl());
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // scrolling down past 80dp tells the host to collapse its header
                if (t > oldt) {
                    // Posts on every downward scroll step beyond the threshold, not just once, and
                    // this listener never posts BoxerUserEvent(true).
                    if (t > PhoneHelper.dip2px(80)) {
                        EventBus.getDefault().post(new BoxerUserEvent(false));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SpecialUerInfoResult userInfo = null;
        if (getArguments() != null) {
            userId = getArguments().getInt("UserId");
            String jsonVO = getArguments().getString("jsonVO");
            Gson gson = new Gson();
            // Gson returns null for a null string, so a fragment built from a user id leaves
            // userInfo null at this point.
            userInfo = gson.fromJson(jsonVO, SpecialUerInfoResult.class);
        }
        // own profile is taken from the logged-in account
        if (userId == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
            Gson gson = new Gson();
            String json = gson.toJson(UserAccountVO.sharedInstance().getPersonalInfo());
            userInfo = gson.fromJson(json, SpecialUerInfoResult.class);
            if (userInfo != null) {
                setData(userInfo);
            }
        } else {
            // With no usable data nothing is drawn, and the views keep their layout defaults until
            // an event arrives.
            if (userInfo != null) {
                setData(userInfo);
            }
        }
    }

    /**
     * Runs again for each UserInfoDataEvent. Gender and address are always rewritten, but name,
     * title, height, images and video are touched only when boxer_info is present, so a payload
     * without it leaves the earlier values on screen.
     */
    private void setData(SpecialUerInfoResult userInfo) {
        String temp;
        if (userInfo.gender)
            temp = "男";
        else
            temp = "女";
        garden.setTextValue(temp);
        if (userInfo.boxer_info != null) {
            name.setTextValue(userInfo.boxer_info.real_name);
            introduce.setText(userInfo.boxer_info.introduction);
            // title comes from the top-level result, yet it is only set inside this boxer_info
            // branch.
            chenghao.setText(userInfo.title);
            eduHistory.setText(userInfo.boxer_info.experience);
            teachContainer.setVisibility(TextUtils.isEmpty(userInfo.boxer_info.experience)?View.GONE:View.VISIBLE);
            height.setTextValue(userInfo.boxer_info.height + "cm");
            weight.setTextValue(userInfo.boxer_info.weight + "kg");
            birthday.setTextValue(userInfo.boxer_info.birthday);
            adrsBoxer.setVisibility(TextUtils.isEmpty(userInfo.boxer_info.club)?View.GONE :View.VISIBLE);
            adrsBoxer.setTextValue(userInfo.boxer_info.club);
            // A null or empty list hides the grid without removing the old image views; only a
            // non-empty list rebuilds them.
            if (userInfo.boxer_info.honor_certificate_images != null && userInfo.boxer_info.honor_certificate_images.size() > 0) {
                teachImgContainer.setVisibility(View.VISIBLE);
                initImg(userInfo.boxer_info.honor_certificate_images);
            }else {
                teachImgContainer.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(userInfo.boxer_info.competition_video)) {
                videoButton.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
            } else {
                videoButton.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.VISIBLE);
                videoButton.setVideoUrl(StringUtils.fullApiUrl(userInfo.boxer_info.competition_video));

                videoButton.setEditable(false);
            }
        }
        address.setTextValue(userInfo.address);
        address.setVisibility(TextUtils.isEmpty(userInfo.address) ? View.GONE : View.VISIBLE);
    }

    private class FlexBoxLayoutClick implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The tag holds the Integer position set in initImg; it is turned into a string and
            // parsed back into an index for listImg.
            lookBigImg(listImg, StringUtils.valueOfInt(view.getTag().toString()));
        }
    }

    private void initImg(ArrayList<String> list) {
        int size = list.size();
        listImg = list;
        // One listener serves every image. removeAllViews keeps a repeated call from appending to
        // the previous set of images.
        FlexBoxLayoutClick click = new FlexBoxLayoutClick();
        flexboxLayout.removeAllViews();
        int w = PhoneHelper.getScreenWidth(getActivity()) - PhoneHelper.dip2px(48);
        int margin = PhoneHelper.dip2px(12);
        // Two gaps separate the three columns. For example, w = 936 px and margin = 36 px give
        // itemW = (936 - 72) / 3 = 288 and itemH = (int) 201.6 = 201.
        int itemW = (w - margin * 2) / 3;
        int itemH = (int) (itemW * 0.7);
        for (int i = 0; i < size; i++) {
            LoadImageView loadImageView = new LoadImageView(getActivity());
            loadImageView.setImgUrl(StringUtils.fullApiUrl(list.get(i)));
            loadImageView.setTag(i);
            loadImageView.setOnClickListener(click);
            loadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // three images per row; the last in each row has no right margin
            int right = ((i + 1) % 3 == 0) ? 0 : margin;
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemW, itemH);
            params.setMargins(0, 0, right, margin);
            loadImageView.setLayoutParams(params);
            flexboxLayout.addView(loadImageView);
        }

    }

    @Subscribe
    public void OnUserInfoDataEvent(UserInfoDataEvent event) {
        // Events without a payload are ignored, and the current display stays as it is.
        if (event != null && event.userInfo != null) {
            setData(event.userInfo);
        }
    }
}
