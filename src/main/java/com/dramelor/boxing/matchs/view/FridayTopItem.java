/*
 * Shows a user profile header with avatar, name, address, bio and follower and following counts,
 * and opens a list screen when either count is tapped. The constructor inflates the cell, binds
 * the fields and wires the two count layouts in initView. setUserInfo then stores the user object
 * those click listeners read, so taps made before any data arrives do nothing. setBoxing swaps the
 * header background and shows the bottom text, and bottomDynamicGone hides it again.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vc.FollowAndFansVC;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;

public class FridayTopItem extends BaseFrameLayout {
    @InjectView(id = R.id.friday_item_header_img)
    ImageView headImg;
    @InjectView(id = R.id.friday_item_name)
    TextView name;
    @InjectView(id = R.id.friday_location_adrs)
    TextView location;
    @InjectView(id = R.id.friday_desc)
    TextView desc;
    @InjectView(id = R.id.friday_fans_num_ll)
    LinearLayout fansLayout;
    @InjectView(id = R.id.friday_fensi_num)
    TextView fans;
    @InjectView(id = R.id.friday_fav_num_ll)
    LinearLayout followLayout;
    @InjectView(id = R.id.friday_fav_num)
    TextView follow;
    @InjectView(id = R.id.friday_item_name_level)
    ImageView levelIcon;
    @InjectView(id = R.id.friday_bottom_dynamic_desc)
    TextView bottomDynamic;
    /**
     * Set only by setUserInfo with a non-null item; both count listeners read the user id from it.
     */
    private SpecialUerInfoResult info;

    private Context context;

    public FridayTopItem(Context ct) {
        this(ct, null);
    }

    public FridayTopItem(Context ct, AttributeSet attrs){
        super(ct, attrs);
        context = ct;
        mContentView = LayoutInflater.from(context).inflate(R.layout.friday_item_cell, this, true);
        autoInjectAllFields(mContentView);
        initView();
    }

    public void setBoxing(boolean isBoxing){
        // Calling this always shows the bottom text, whichever flag is passed.
        bottomDynamic.setVisibility(VISIBLE);

        if(isBoxing){
            headImg.setBackgroundResource(R.mipmap.match_boxing_3x);
        }else{
            headImg.setBackgroundResource(R.mipmap.match_friday_3x);
        }
    }

    public void setUserInfo(SpecialUerInfoResult item){
        // A null item leaves both the views and the stored info unchanged.
        if (item != null){
            info = item;
            // The avatar is loaded as a circle from the thumbnail URL, with the default avatar as
            // the placeholder.
            ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(item.avatar), headImg, R.mipmap.icon_default_avatar_3x);
            name.setText(item.nick_name);
            location.setText(item.address);
            desc.setText(item.bio);
            // Both counts go through the same formatter with the suffix "w".
            fans.setText(StringUtils.intForStrWan(item.followers_count,"w"));
            follow.setText(StringUtils.intForStrWan(item.following_count,"w"));

        }
    }

    private void initView(){
        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // The following-count layout passes mode 0 and the followers-count layout
                    // passes 1, each with the stored user's id.
                    FollowAndFansVC.startVC(context, 0, info.user_id);
                }
            }
        });

        fansLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    FollowAndFansVC.startVC(context, 1, info.user_id);
                }
            }
        });
    }

    public void bottomDynamicGone(){
        // GONE, unlike INVISIBLE, frees the space; setBoxing makes the text visible again.
        bottomDynamic.setVisibility(GONE);
    }
}
