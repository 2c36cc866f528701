/*
 * Profile summary shown at the top of the page. The constructor inflates the header layout and
 * injects its views. setUserInfo copies avatar, praise and reward totals, name, gender,
 * description, grade and points from a UserInfoResult into them. imgQuestion is public so the
 * fragment can attach its click listener to it.
 */
package com.dramelor.boxing.ui.component.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;

public class UserInfoHeaderView extends BaseFrameLayout {

    @InjectView(id = R.id.avatar)
    private RoundImageView imgAvatar;
    @InjectView(id = R.id.img_gender)
    private ImageView imgGender;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tv_user_desc)
    private TextView tvUserDesc;
    @InjectView(id = R.id.tv_reward)
    private TextView tvReward;
    @InjectView(id = R.id.tv_prise)
    private TextView tvPrise;
    @InjectView(id = R.id.tv_level)
    private TextView tvLevel;
    @InjectView(id = R.id.tv_integral)
    private TextView tvIntegral;
    @InjectView(id = R.id.head_jingyan)
    public LinearLayout imgQuestion;
    @InjectView(id = R.id.bk_avatar)
    private ImageView bkAvatar;


    private UserInfoService.UserInfoResult infoResult;

    public UserInfoHeaderView(Context context) {
        this(context, null);
    }

    public UserInfoHeaderView(Context context, AttributeSet attr) {
        super(context, attr);
        mContentView = LayoutInflater.from(context).inflate(R.layout.user_info_header_layout, this, true);
        autoInjectAllFields();
    }

    /**
     * A null result is ignored, so the header keeps whatever it showed before.
     */
    public void setUserInfo(UserInfoService.UserInfoResult infoResult) {
        if (infoResult != null) {
            this.infoResult = infoResult;
            imgAvatar.setImgUrl(infoResult.avatar);
            tvPrise.setText(String.valueOf(infoResult.praiseTotal));
            // rewardTotal is turned into a string by concatenation and then formatted by
            // StringUtils.currencyFormat before display.
            tvReward.setText(String.valueOf(StringUtils.currencyFormat(infoResult.rewardTotal + "")));
            tvName.setText(!StringUtils.isEmpty(infoResult.nickName) ? infoResult.nickName : "匿名用户");
            // Gender 0 hides the icon, 1 shows the blue icon, and any other value shows the pink
            // one.
            if (infoResult.gender == 0) {
                imgGender.setVisibility(View.GONE);
            } else {
                imgGender.setVisibility(View.VISIBLE);
                imgGender.setImageResource(infoResult.gender == 1 ? R.mipmap.icon_boy_blue : R.mipmap.icon_boy_pinky);
            }
            // An empty summary is replaced by a fixed prompt text, just as an empty nickname falls
            // back to a fixed anonymous name above.
            tvUserDesc.setText(StringUtils.isEmpty(infoResult.summary) ? "说点什么吧~" : infoResult.summary);
            tvLevel.setText(infoResult.gradeName);
            // Shown as current over target points, so 120 and 300 display as "120/300".
            tvIntegral.setText(infoResult.integral + "/" + infoResult.targetIntegral);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
