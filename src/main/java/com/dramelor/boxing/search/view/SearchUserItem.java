/*
 * Renders one user row in search results, adding an optional section header and a bottom divider
 * and offering two ways to report follow taps. The two-argument constructor wires the button to a
 * SearchUserVO callback and the three-argument one to a SearchAllVO callback, each setting only
 * its own callback. setData(SearchAllVO) records the wrapper, sets the header and divider, then
 * calls setData(SearchUserVO). That method binds the user, records the item and position, and sets
 * the follow button state.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.interfaceImp.FollowAndFansImp;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.search.vo.SearchAllVO;
import com.dramelor.boxing.search.vo.SearchUserVO;

public class SearchUserItem extends BaseFrameLayout {

    @InjectView(id = R.id.follow_item_head)
    RoundImageView headImg;
    @InjectView(id = R.id.follow_item_name)
    TextView name;
    @InjectView(id = R.id.follow_item_moto)
    TextView moto;
    @InjectView(id = R.id.follow_item_title)
    TextView title;
    @InjectView(id = R.id.follow_item_follow_status)
    ImageView followBtn;
    @InjectView(id = R.id.user_info_line_btn)
    View      bottomLine;
    @InjectView(id = R.id.user_head_more)
    public  TextView moreBtn;
    @InjectView(id = R.id.user_head_top_view)
    LinearLayout     topView;
    FollowAndFansImp<SearchUserVO> callBack;
    /**
     * Set only by the three-argument constructor; it receives the wrapper rather than the user.
     */
    FollowAndFansImp<SearchAllVO>  callBackAll;
    private SearchUserVO itemVO;
    private SearchAllVO  itemAllVO;
    /**
     * Updated only inside setData(SearchUserVO), so a wrapper whose userVO is null keeps the
     * previous position.
     */
    private int cellPosition = 0;

    public SearchUserItem(Context context) {
        super(context);
    }

    public SearchUserItem(Context context, FollowAndFansImp<SearchUserVO> callBack) {
        super(context, null);
        this.callBack = callBack;
        mContentView = LayoutInflater.from(context).inflate(R.layout.search_user_list_item_layout, this, true);
        autoInjectAllFields(mContentView);
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the latest bound user and position at tap time.
                if (callBack != null) {
                    callBack.clickFollowBtn(itemVO, cellPosition);
                }
            }
        });
    }

    public SearchUserItem(Context context, FollowAndFansImp<SearchAllVO> callBack, String type) {
        super(context, null);

        this.callBackAll = callBack;
        mContentView = LayoutInflater.from(context).inflate(R.layout.search_user_list_item_layout, this, true);
        autoInjectAllFields(mContentView);
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBackAll != null) {
                    // Hands back the whole SearchAllVO wrapper, so the listener sees the header
                    // flags as well as the user.
                    callBackAll.clickFollowBtn(itemAllVO, cellPosition);
                }
            }
        });
    }

    public void setData(SearchAllVO allVO, int p, String searchKey) {
        if (allVO != null) {
            // Stored before the header is set, so the tap handler sees this wrapper even when
            // userVO is null.
            itemAllVO = allVO;

            if (allVO.showTopView) {
                moreBtn.setTag("user");
                topView.setVisibility(VISIBLE);
            } else {
                moreBtn.setTag("xx");
                topView.setVisibility(GONE);
            }

            // showBottomLine toggles the divider under the row; GONE removes its space.
            if (allVO.showBottomLine) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            setData(allVO.userVO, p, searchKey);
        }
    }

    public void setData(SearchUserVO vo, int p, String searchKey) {
        if (vo != null) {
            itemVO = vo;
            cellPosition = p;
            name.setText(vo.nick_name);
            // Only the first match of the key is tinted: "boxer" with "ox" gives begin 1 and a
            // span over indices 1 to 3.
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
            // The viewer's own row hides the button with INVISIBLE, keeping its layout space.
            // Other rows show it with follow_default_2x when already followed and follow_ok_2x
            // otherwise.
            if (UserAccountVO.sharedInstance().isLogin() && infoResult != null && infoResult.getUserIdForInt() == vo.user_id) {
                followBtn.setVisibility(View.INVISIBLE);
            } else {
                followBtn.setVisibility(View.VISIBLE);

                if (vo.is_following) {
                    followBtn.setBackgroundResource(R.mipmap.follow_default_2x);
                } else {
                    followBtn.setBackgroundResource(R.mipmap.follow_ok_2x);
                }
            }
        }
    }

}
