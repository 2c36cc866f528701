/*
 * Renders one user row of search results: the nickname with the first match of the search key
 * tinted, the avatar thumbnail, the user type, the bio, the title and a follow button. The
 * two-argument constructor inflates the row layout, fills the @InjectView fields from it and wires
 * the button. setData then binds a SearchUserVO and records it together with its list position,
 * and the button hands both back to the callback when tapped.
 */
package com.dramelor.boxing.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.search.vo.SearchUserVO;

public class SearchAllItem extends BaseFrameLayout {

    @InjectView(id = R.id.follow_item_head)
    RoundImageView headImg;
    @InjectView(id = R.id.follow_item_name)
    TextView       name;
    @InjectView(id = R.id.follow_item_moto)
    TextView   moto;
    @InjectView(id = R.id.follow_item_title)
    TextView   title;
    @InjectView(id = R.id.follow_item_follow_status)
    ImageView  followBtn;
    /**
     * Receives follow taps; it may be null, in which case taps do nothing.
     */
    FollowAndFansImp<SearchUserVO> callBack;
    private SearchUserVO itemVO;
    /**
     * Row index from the last setData call; it stays 0 until the first bind.
     */
    private int cellPosition = 0;

    public SearchAllItem(Context context) {
        super(context);
    }

    public SearchAllItem(Context context, FollowAndFansImp<SearchUserVO> callBack) {
        super(context, null);
        this.callBack = callBack;
        // Inflation and injection must come before the listener is attached, since followBtn is
        // only filled in by autoInjectAllFields.
        mContentView = LayoutInflater.from(context).inflate(R.layout.search_user_list_item_layout, this, true);
        autoInjectAllFields(mContentView);
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // Reads itemVO and cellPosition at tap time, so it reports whatever the latest
                    // setData bound, or null and 0 before any bind.
                    callBack.clickFollowBtn(itemVO, cellPosition);
                }
            }
        });
    }



    public void setData(SearchUserVO vo, int p, String searchKey) {
        if (vo != null) {
            itemVO = vo;
            cellPosition = p;
            name.setText(vo.nick_name);
            // Only the first occurrence is tinted. For nickname "boxer" and key "ox", begin is 1
            // and the span covers indices 1 to 3, that is "ox"; with no match, begin is -1 and the
            // plain text stays.
            int begin = vo.nick_name.indexOf(searchKey);
            if (begin >= 0) {
                Spannable span = new SpannableString(name.getText());
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cF95962)), begin, searchKey.length() + begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(span);
            }
            headImg.setAvatarImgUrl(StringUtils.imageThumbUrl(vo.avatar));
            headImg.setUserType(vo.user_type);
            moto.setText(vo.bio);
            title.setText(TextUtils.isEmpty(vo.title) ? "" : vo.title);

            PersonalInfoService.PersonalInfoResult infoResult = UserAccountVO.sharedInstance().getPersonalInfo();
            // When the viewer is logged in and has personal info whose id equals this user's, the
            // row is the viewer's own, so the button is made INVISIBLE (still taking its space)
            // rather than GONE.
            if (UserAccountVO.sharedInstance().isLogin() && infoResult != null && infoResult.getUserIdForInt() == vo.user_id) {
                followBtn.setVisibility(View.INVISIBLE);
            } else {
                followBtn.setVisibility(View.VISIBLE);

                // The background reflects is_following: follow_default_2x when already following,
                // follow_ok_2x otherwise.
                if (vo.is_following) {
                    followBtn.setBackgroundResource(R.mipmap.follow_default_2x);
                } else {
                    followBtn.setBackgroundResource(R.mipmap.follow_ok_2x);
                }
            }
        }

    }


}
