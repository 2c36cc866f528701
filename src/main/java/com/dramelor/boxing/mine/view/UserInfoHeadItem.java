/*
 * Fills a profile header with avatar, name, gender icon, title, bio and follow and fan counts.
 * setMineInfo fills it for the signed-in user with the header row enabled. setOtherUser fills it
 * for another user with the header row disabled, and shows the edit entry only when that user's id
 * equals the logged-in one. Both setters store userId, which the click handlers set up in the
 * constructor read at tap time, so each tap uses the most recently bound user.
 */
package com.dramelor.boxing.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vc.FollowAndFansVC;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.vc.UserInfoVC;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class UserInfoHeadItem extends BaseFrameLayout {

    @InjectView(id = R.id.friday_item_header_img)
    public RoundImageView headImg;
    @InjectView(id = R.id.friday_item_name_level)
    ImageView boxerImgLevel;
    @InjectView(id = R.id.friday_item_name)
    TextView name;
    @InjectView(id = R.id.friday_item_name_garden)
    ImageView garden;
    @InjectView(id = R.id.friday_call_sign)
    TextView callSign;
    @InjectView(id = R.id.friday_desc)
    TextView desc;
    @InjectView(id = R.id.friday_bottom_dynamic_desc)
    TextView bottomDynamic;
    @InjectView(id = R.id.friday_fav_num)
    TextView follow;
    @InjectView(id = R.id.friday_fensi_num)
    TextView fans;
    @InjectView(id = R.id.mine_top_group_arrow)
    ImageView arrow;
    @InjectView(id = R.id.friday_no_data_view_group)
    LinearLayout noDataView;
    @InjectView(id = R.id.mine_to_edit_user_info)
    FrameLayout toEditInfoBtn;
    @InjectView(id = R.id.mine_top_btn)
    LinearLayout headGroup;
    @InjectView(id = R.id.follow_group_btn)
    LinearLayout followBtn;
    @InjectView(id = R.id.fans_group_btn)
    LinearLayout fansBtn;
    private Context context;

    /**
     * Stays -1 until one of the two setters receives a non-null result; taps before that pass -1
     * to the screens they open.
     */
    private int userId = -1;
    /**
     * Set only by setMineInfo: 4 for an approved boxer_status and 0 otherwise.
     */
    private int userType = -1;

    public UserInfoHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.mine_top_head_item_cell, this, true);
        autoInjectAllFields(mContentView);
        // Listeners are attached once here, after injection, and read userId when tapped rather
        // than when set up.
        initView();
    }

    public UserInfoHeadItem(Context context) {
        this(context, null);
    }

    /**
     * Also makes the bottom dynamic text visible, whichever background is chosen.
     */
    public void setBoxing(boolean isBoxing) {
        bottomDynamic.setVisibility(VISIBLE);
        if (isBoxing) {
            headImg.setBackgroundResource(R.mipmap.match_boxing_3x);
        } else {
            headImg.setBackgroundResource(R.mipmap.match_friday_3x);
        }
    }

    /**
     * Unlike setToEditInfoBtnEnabled, this also hides the arrow; setOtherUser is the only method
     * here that makes it visible again.
     */
    public void setArrowGone() {
        toEditInfoBtn.setEnabled(false);
        toEditInfoBtn.setClickable(false);
        arrow.setVisibility(GONE);
    }

    public void setToEditInfoBtnEnabled(boolean arrowEnable) {
        toEditInfoBtn.setEnabled(arrowEnable);
        toEditInfoBtn.setClickable(arrowEnable);
    }

    public void setHasData(boolean isHasData) {
        if (isHasData) {
            noDataView.setVisibility(GONE);
        } else {
            noDataView.setVisibility(VISIBLE);
        }
    }


    public void setMineInfo(PersonalInfoService.PersonalInfoResult result) {
        if (result != null) {
            // The id comes through getUserIdForInt, while setOtherUser reads user_id directly.
            userId = result.getUserIdForInt();
            headGroup.setEnabled(true);
            headImg.setAvatarImgUrl(StringUtils.imageThumbUrl(result.avatar));
            headImg.setUserType(result.user_type);
            name.setText(result.nick_name);
            garden.setBackgroundResource(result.gender ? R.mipmap.boxer_garden_male_2x : R.mipmap.boxer_garden_female_2x);
            // A null or empty title is shown as an empty string.
            callSign.setText((TextUtils.isEmpty(result.title) ? "" : result.title));
            desc.setText(result.bio);
            // The comparison ignores case, so "approved" also yields 4.
            if("APPROVED".equalsIgnoreCase(result.boxer_status)){
                userType = 4;
            }else{
                userType = 0;
            }
            follow.setText(StringUtils.intForStrWan(result.following_count, "W"));
            fans.setText(StringUtils.intForStrWan(result.followers_count, "W"));
        }
    }

    public void setOtherUser(SpecialUerInfoResult result) {
        if (result != null) {
            userId = result.user_id;
            // Disabled, so tapping the header of another user's profile does not open BoxerUserVC.
            headGroup.setEnabled(false);
            headImg.setAvatarImgUrl(StringUtils.imageThumbUrl(result.avatar));
            headImg.setUserType(result.user_type);
            name.setText(result.nick_name);
            garden.setBackgroundResource(result.gender ? R.mipmap.boxer_garden_male_2x : R.mipmap.boxer_garden_female_2x);
            callSign.setText((TextUtils.isEmpty(result.title) ? "" : result.title));
            desc.setText(result.bio);
            if("APPROVED".equalsIgnoreCase(result.boxer_status)){

            }
            follow.setText(StringUtils.intForStrWan(result.following_count,"W"));
            fans.setText(StringUtils.intForStrWan(result.followers_count,"W"));

            // The edit entry and arrow appear only when a user is logged in and the shown id
            // matches the logged-in id; in every other case setArrowGone disables and hides them.
            // Example: logged in as 12, viewing 12 shows the arrow, while viewing 15 hides it.
            if (UserAccountVO.sharedInstance().isLogin()) {
                if (result.user_id == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                    toEditInfoBtn.setClickable(true);
                    toEditInfoBtn.setEnabled(true);
                    arrow.setVisibility(VISIBLE);
                }else{
                    setArrowGone();
                }
            }else{
                setArrowGone();
            }
        }
    }

    private void initView() {
        headGroup.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BoxerUserVC.startVC(context, userId);
            }
        });

        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The follow and fans buttons open the same screen, passing 0 and 1 respectively,
                // each with the bound userId.
                FollowAndFansVC.startVC(context, 0, userId);
            }
        });

        fansBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                FollowAndFansVC.startVC(context, 1, userId);
            }
        });

        // setMineInfo does not change toEditInfoBtn, so its state comes from earlier calls to
        // setArrowGone, setToEditInfoBtnEnabled or setOtherUser.
        toEditInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UserInfoVC.startVC(context);
            }
        });
    }

    public void bottomDynamicGone(){
        bottomDynamic.setVisibility(GONE);
    }

    public void bottomDynamicVisible(){
        bottomDynamic.setVisibility(VISIBLE);
    }
}
