/*
 * Shows one user in a follow or fans list: avatar, name, gender icon, bio, title, boxer badge and
 * a follow button. The two-argument constructor inflates the layout, injects the views and wires
 * the follow button to the callback. setData then fills the views and stores the item and position
 * that the button reports when tapped.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.find.vo.FollowFansVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FollowFansItem extends BaseFrameLayout{
    @InjectView(id = R.id.follow_item_head)
    RoundImageView headImg;

    @InjectView(id = R.id.follow_item_name_level)
    ImageView boxerLevel;

    @InjectView(id = R.id.follow_item_name)
    TextView name;

    @InjectView(id = R.id.follow_item_title)
    TextView title;

    @InjectView(id = R.id.follow_item_name_garden)
    ImageView garden;

    @InjectView(id = R.id.follow_item_moto)
    TextView moto;

    @InjectView(id = R.id.follow_item_follow_status)
    TextView followBtn;

    FollowAndFansImp<FollowFansVO> callBack;
    private FollowFansVO itemVO;
    /**
     * Position reported with follow taps; it is 0 and itemVO is null until setData binds an item.
     */
    private int cellPosition = 0;

    public FollowFansItem(Context context) {
        super(context);
    }

    public FollowFansItem(Context context, FollowAndFansImp<FollowFansVO> callBack) {
        super(context, null);
        this.callBack = callBack;
        mContentView = LayoutInflater.from(context).inflate(R.layout.follow_fans_list_item_layout, this, true);
        autoInjectAllFields(mContentView);
        // The listener reads itemVO and cellPosition at tap time, so it always reports the most
        // recent setData values.
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(callBack != null) {
                    callBack.clickFollowBtn(itemVO, cellPosition);
                }
            }
        });
    }

    public void setData(FollowFansVO vo, int position) {
        // A null vo changes nothing, so the previous binding and stored item stay in place.
        if(vo != null) {
            this.itemVO = vo;
            this.cellPosition = position;
            name.setText(vo.nick_name);
            headImg.setAvatarImgUrl(StringUtils.imageThumbUrl(vo.avatar));
            headImg.setUserType(vo.user_type);
            int id;
            id = vo.gender ? R.mipmap.boxer_garden_male_2x : R.mipmap.boxer_garden_female_2x;
            garden.setBackgroundResource(id);
            moto.setText(vo.bio);
            title.setText(TextUtils.isEmpty(vo.title) ? "" : vo.title);
            // The badge shows only for a status equal to APPROVED, ignoring case; a null status
            // also hides it. INVISIBLE keeps the badge's space so the row's layout does not shift.
            if("APPROVED".equalsIgnoreCase(vo.boxer_status)) {
                boxerLevel.setVisibility(VISIBLE);
            }
            else {
                boxerLevel.setVisibility(INVISIBLE);
            }
            if(vo.is_following) {
                followBtn.setText("已关注");
            }
            else{
                followBtn.setText("+ 关注");
            }
        }
    }
}
