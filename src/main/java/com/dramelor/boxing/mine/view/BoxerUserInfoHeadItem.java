/*
 * Builds a profile header view: it inflates a layout, injects its child views and wires click
 * handlers that open the profile, following and fans screens. setMineInfo fills the header from
 * the signed-in user's personal info. setOtherUser fills it from another user's info and shows
 * follow and chat buttons unless that id is the signed-in user's. Both fill methods store userId
 * before calling setTags, because setTags compares it with the signed-in id to choose which tags
 * to show and whether they are clickable. The click handlers read userId only when tapped, so they
 * use whatever the latest fill call stored.
 */
package com.dramelor.boxing.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.ConstellationUtil;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vc.FollowAndFansVC;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.KeyValueRightItem;
import com.dramelor.boxing.mine.vc.UserInfoVC;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.List;

public class BoxerUserInfoHeadItem extends BaseFrameLayout {

    @InjectView(id = R.id.friday_bottom_dynamic_desc)
    TextView bottomDynamic;

    @InjectView(id = R.id.friday_item_name)
    TextView name;

    @InjectView(id = R.id.friday_item_name_garden)
    ImageView garden;

    @InjectView(id = R.id.friday_call_sign)
    TextView callSign;

    @InjectView(id = R.id.friday_item_header_img)
    public RoundImageView headImg;

    @InjectView(id = R.id.friday_desc)
    KeyValueRightItem desc;

    @InjectView(id = R.id.boxer_real_name)
    KeyValueRightItem realyName;

    @InjectView(id = R.id.boxer_follow_btn)
    public ImageView followBtn;

    @InjectView(id = R.id.boxer_sen_msg)
    public ImageView chatBtn;

    @InjectView(id = R.id.friday_item_name_level)
    ImageView boxerImgLevel;

    @InjectView(id = R.id.boxer_flex_box_Layout)
    FlexboxLayout flexboxLayout;

    @InjectView(id = R.id.friday_fensi_num)
    TextView fans;

    @InjectView(id = R.id.friday_fav_num)
    TextView follow;

    @InjectView(id = R.id.friday_no_data_view_group)
    LinearLayout noDataView;

    @InjectView(id = R.id.mine_top_btn)
    LinearLayout headGroup;

    private Context context;

    /**
     * Holds -1 until a fill method runs, so a tap before that passes -1 to the target screens.
     */
    private int userId = -1;
    private int userType = -1;

    public BoxerUserInfoHeadItem(Context context) {
        this(context, null);
    }

    /**
     * initView must run after autoInjectAllFields, since it attaches listeners to the injected
     * fields, which have no other assignment.
     */
    public BoxerUserInfoHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.boxer_user_top_head_item_cell, this, true);
        autoInjectAllFields(mContentView);
        initView();
    }

    /**
     * The bottom text is always made visible here, whichever avatar background isBoxing selects.
     */
    public void setBoxing(boolean isBoxing) {
        bottomDynamic.setVisibility(VISIBLE);

        if (isBoxing) {
            headImg.setBackgroundResource(R.mipmap.match_boxing_3x);
        } else {
            headImg.setBackgroundResource(R.mipmap.match_friday_3x);
        }
    }

    public void setHasData(boolean hasData) {
        if (hasData) {
            noDataView.setVisibility(GONE);
        } else {
            noDataView.setVisibility(VISIBLE);
        }
    }

    //设置个人信息
    public void setMineInfo(PersonalInfoService.PersonalInfoResult info) {

        if (info == null) return;

        // Assigned before setTags, which reads it to decide whether this is the signed-in user's
        // own profile.
        userId = info.getUserIdForInt();

        // Empty fields become null so that setTags drops them; for example, height "180" becomes
        // "180cm", while an empty weight is skipped.
        String day = TextUtils.isEmpty(info.birthday) ? null : ConstellationUtil.calculateConstellation(info.birthday);
        String height = TextUtils.isEmpty(info.height) ? null : info.height + "cm";
        String weight = TextUtils.isEmpty(info.weight) ? null : info.weight + "kg";
        // The seven entries keep a fixed display order. The last one is the edit prompt, which
        // setTags keeps only on the user's own profile.
        List<String> s = Arrays.asList(info.nation, day,
                info.address, height, weight,
                info.profession, "+ 编辑您的个人标签");


        setTags(s);

        // Enabled only for one's own info; setOtherUser disables it, and a disabled view does not
        // fire its click listener, so the header opens BoxerUserVC only here.
        headGroup.setEnabled(true);

        headImg.setAvatarImgUrl(StringUtils.imageThumbUrl(info.avatar));

        headImg.setUserType(info.user_type);

        //name
        name.setText(info.nick_name);
        if (!TextUtils.isEmpty(info.name)) {
            realyName.setVisibility(VISIBLE);
            realyName.setTextValue(info.name);
        } else {
            realyName.setVisibility(GONE);
        }

        //garden
        int icon = R.mipmap.boxer_garden_male_2x;
        // A false gender selects the female icon; true keeps the male default.
        if (!info.gender) {
            icon = R.mipmap.boxer_garden_female_2x;
        }
        garden.setBackgroundResource(icon);

        if (!TextUtils.isEmpty(info.title)) {
            callSign.setVisibility(VISIBLE);
            callSign.setText(info.title);
        } else {
            callSign.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(info.bio)) {
            desc.setVisibility(VISIBLE);
            desc.setTextValue(info.bio);
        } else {
            desc.setVisibility(GONE);
        }

        //头像标示
        if ("APPROVED".equalsIgnoreCase(info.boxer_status)) {
            userType = 4;
        } else {
            userType = 0;
        }
        // Follow and chat are hidden because this method shows the user's own info.
        followBtn.setVisibility(GONE);
        chatBtn.setVisibility(GONE);

        fans.setText(StringUtils.intForStrWan(info.followers_count, "W") + " 粉丝");
        follow.setText(StringUtils.intForStrWan(info.following_count, "W") + " 关注");
    }

    public void setTags(List<String> list) {
        // Clearing first makes each call rebuild the tags instead of appending to those from an
        // earlier call.
        flexboxLayout.removeAllViews();

        // One listener instance opens UserInfoVC. desc and realyName receive it on every call,
        // whoever's profile is shown, while tags receive it only when isYou is true.
        TagClickListener tagClickListener = new TagClickListener();
        desc.setOnClickListener(tagClickListener);
        realyName.setOnClickListener(tagClickListener);

        boolean isYou = false;
        // True only when someone is logged in and the stored userId equals the signed-in user's
        // id; with userId still -1 this is false unless that id is also -1.
        if (UserAccountVO.sharedInstance().isLogin() && userId == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
            isYou = true;
        }


        for (String s : list) {
            TextView textView = new TextView(context);
            // Null or empty entries produce no tag, which is how missing profile fields disappear.
            if (!TextUtils.isEmpty(s)) {
                // 编辑标签只对自己显示
                if (s.contains("编辑您的个人标签")) {
                    if (!isYou) {
                        continue;
                    } else {
                        textView.setTextColor(0xFFFFFFFF);
                        textView.setText(s);
                    }
                } else {
                    textView.setTextColor(0xFF9DA3B4);
                    textView.setText( s);
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // The 4dp padding is converted to pixels and applied to all four sides.
                int dip2px = PhoneHelper.dip2px(4);
                textView.setPadding(dip2px, dip2px, dip2px, dip2px);

                textView.setGravity(Gravity.CENTER);

                textView.setBackgroundResource(R.drawable.boxer_tag_circle_bg);

                if (isYou) {
                    textView.setOnClickListener(tagClickListener);
                }

                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Top and right margins of 12dp space the tags apart, both across a row and
                // between wrapped lines.
                params.setMargins(0, PhoneHelper.dip2px(12), PhoneHelper.dip2px(12), 0);
                textView.setLayoutParams(params);
                flexboxLayout.addView(textView);
            }

        }
    }

    /**
     * Each tap is first passed to VdsAgent, then UserInfoVC opens with the stored context.
     */
    private class TagClickListener implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            UserInfoVC.startVC(context);
        }
    }

    public void setOtherUser(SpecialUerInfoResult info) {

        if (info == null) {
            return;
        }

        // Stored before setTags for the same reason as in setMineInfo.
        userId = info.user_id;
        String day = TextUtils.isEmpty(info.birthday) ? null : ConstellationUtil.calculateConstellation(info.birthday);
        String height = TextUtils.isEmpty(info.height) ? null : info.height + "cm";
        String weight = TextUtils.isEmpty(info.weight) ? null : info.weight + "kg";
        List<String> s = Arrays.asList(info.nation, day,
                info.address, height, weight,
                info.profession, "+ 编辑您的个人标签");

        setTags(s);

        // Disabling the group stops the header click from opening BoxerUserVC when the header
        // shows another user's info.
        headGroup.setEnabled(false);

        headImg.setAvatarImgUrl(StringUtils.imageThumbUrl(info.avatar));

        headImg.setUserType(info.user_type);

        //name
        name.setText(info.nick_name);
        if (!TextUtils.isEmpty(info.name)) {
            realyName.setVisibility(VISIBLE);
            realyName.setTextValue(info.name);
        } else {
            realyName.setVisibility(GONE);
        }

        //garden
        int icon = R.mipmap.boxer_garden_male_2x;
        if (!info.gender) {
            icon = R.mipmap.boxer_garden_female_2x;
        }
        garden.setBackgroundResource(icon);

        if (!TextUtils.isEmpty(info.title)) {
            callSign.setVisibility(VISIBLE);
            callSign.setText(info.title);
        } else {
            callSign.setVisibility(GONE);
        }

        fans.setText(StringUtils.intForStrWan(info.followers_count, "W") + " 粉丝");
        follow.setText(StringUtils.intForStrWan(info.following_count, "W") + " 关注");


        // Compares info.user_id directly with the signed-in id to detect that the "other" user is
        // actually oneself.
        if (UserAccountVO.sharedInstance().isLogin() && info.user_id == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
            followBtn.setVisibility(GONE);
            chatBtn.setVisibility(GONE);
            desc.setVisibility(VISIBLE);

            // On one's own profile, desc stays visible even without a bio and shows a
            // gender-specific prompt instead: "小哥哥" when gender is true, "小姐姐" otherwise.
            if (TextUtils.isEmpty(info.bio)) {
                String sex = info.gender ? "小哥哥" : "小姐姐";
                desc.setTextValue(sex + "别懒哦，添加个性签名更能凸显您的与众不同哦～");
            } else {
                desc.setTextValue(info.bio);
            }
        } else {
            followBtn.setVisibility(VISIBLE);
            chatBtn.setVisibility(VISIBLE);
            // For other users, desc is hidden when the bio is empty, unlike the own-profile branch
            // above.
            if (!TextUtils.isEmpty(info.bio)) {
                desc.setVisibility(VISIBLE);
                desc.setTextValue(info.bio);
            } else {
                desc.setVisibility(GONE);
            }

            // Three states: both flags true give the mutual icon, is_following alone gives
            // follow_default, and anything else (including is_following_each_other without
            // is_following) gives follow_ok.
            if (info.is_following && info.is_following_each_other) {
                followBtn.setBackgroundResource(R.mipmap.follow_eachother);
            } else if (info.is_following) {
                followBtn.setBackgroundResource(R.mipmap.follow_default_2x);
            } else {
                followBtn.setBackgroundResource(R.mipmap.follow_ok_2x);
            }

        }

    }


    /**
     * Each listener reads userId at click time rather than capturing it now, when it is still -1.
     */
    private void initView() {
        headGroup.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BoxerUserVC.startVC(context, userId);
            }
        });


        // 0 = following list, 1 = fans list
        follow.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FollowAndFansVC.startVC(context, 0, userId);
            }
        });

        // Passes 1 for the fans list, matching the convention noted on the follow handler.
        fans.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FollowAndFansVC.startVC(context, 1, userId);
            }
        });
    }

    /**
     * setBoxing also makes this text visible, so a later setBoxing call undoes this.
     */
    public void bottomDynamicGone() {
        bottomDynamic.setVisibility(GONE);
    }

    public void bottomDynamicVisible() {
        bottomDynamic.setVisibility(VISIBLE);
    }
}
