/*
 * Renders one hot-video entry as a list cell with no embedded player. It shows the uploader
 * header, a cover image with a price badge, counters and the like state. Taps open the detail
 * screen, share, like or unlike, follow or unfollow, or open the uploader's page. Construction
 * inflates the layout, injects the views and wires the listeners once, while setData binds an
 * entry and can be called again when the cell is reused. Every handler reads the vo field at click
 * time, so setData must run before any tap.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.ShareDialog;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.user.vc.BoxerUserVC;

/**
 * Network callbacks capture the tapped entry. They redraw only if the cell still shows that same
 * object, so a recycled cell is not overwritten.
 */
public class HotVideoInnerVideoNoPlayerItem extends BaseFrameLayout {

    @InjectView(id = R.id.ll_header)
    LinearLayout header;

    @InjectView(id = R.id.rv_avatar)
    RoundImageView avatar;

    @InjectView(id = R.id.follow_img_btn)
    ImageView followBtn;

    @InjectView(id = R.id.tv_nickname)
    TextView nickName;

    // 热视区域
    @InjectView(id = R.id.hot_video_img)
    ImageView videoImg;

    @InjectView(id = R.id.hot_video_img_btn)
    ImageView videoImgBtn;

    @InjectView(id = R.id.tv_video_status)
    TextView videoStatus;

    // 视频描述区域
    @InjectView(id = R.id.ll_video_info_cell)
    LinearLayout infoArea;

    @InjectView(id = R.id.tv_video_desc)
    TextView videoDesc;

    @InjectView(id = R.id.ll_forward_area)
    LinearLayout forwardArea;

    @InjectView(id = R.id.ll_like_area)
    LinearLayout likeArea;

    @InjectView(id = R.id.tv_forward_count)
    TextView forwardCount;

    @InjectView(id = R.id.tv_comment_count)
    TextView commentCount;

    @InjectView(id = R.id.tv_view_count)
    TextView viewCount;

    @InjectView(id = R.id.tv_zan_count)
    TextView zanCount;

    @InjectView(id = R.id.iv_like_img)
    ImageView likeImg;

    /**
     * Null until setData is called; every click handler dereferences it and its bind_user.
     */
    HotVideoListVO vo;

    /**
     * Never reset once set, so a cell put in this mode keeps its header hidden for each later
     * bind.
     */
    private boolean userList = false;
    /**
     * Hides both the header and the description/counter area. It is read only inside setData, so
     * it must be set before binding.
     */
    private boolean commentList = false;

    public HotVideoInnerVideoNoPlayerItem(Context context) {
        this(context, null);
    }

    public HotVideoInnerVideoNoPlayerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the layout is added as a child of this frame. autoInjectAllFields
        // must run before setupListeners, because the listeners attach to the injected views and
        // would otherwise hit nulls.
        mContentView = LayoutInflater.from(context).inflate(R.layout.hot_video_inner_video_noplayer_layout, this, true);
        autoInjectAllFields(mContentView);
        setupListeners();
    }

    /**
     * Affects only the visibility chosen by the next setData call.
     */
    public void setUserList() {
        userList = true;
    }

    public void setCommentList() {
        commentList = true;
    }

    public void setData(HotVideoListVO vo) {
        this.vo = vo;

        // Assumes both the entry and its bind_user are non-null; no null check guards the binding
        // below.
        UserInfoVO userVO = vo.bind_user;

        // The header is hidden in either list mode, and the info area only in comment mode. Both
        // visibilities are set every bind, so a reused cell gets them reset.
        header.setVisibility((userList || commentList) ? View.GONE : View.VISIBLE);
        infoArea.setVisibility(commentList ? View.GONE : View.VISIBLE);

        avatar.setUserVO(userVO);
        nickName.setText(userVO.nick_name);
        // When is_following is true the follow_default icon is shown, otherwise follow_ok.
        followBtn.setImageResource(userVO.is_following ? R.mipmap.follow_default_2x : R.mipmap.follow_ok_2x);

        videoDesc.setText(vo.name);
        forwardCount.setText(vo.forward_count + "");
        commentCount.setText(vo.comment_count + "");
        zanCount.setText(vo.like_count + "");
        viewCount.setText(vo.views_count + "");
        likeImg.setImageResource(vo.is_like ? R.mipmap.comment_zan_icon_2x : R.mipmap.comment_zandef_icon_2x);

        // Three badge cases are checked in order: a price of zero is free, then already paid, then
        // unpaid. The cover path goes through fullApiUrl. Without a cover, the free and paid
        // branches build the thumbnail from try_url.
        if (vo.price == 0) {
            String img;
            if (TextUtils.isEmpty(vo.cover)) {
                img = StringUtils.videoThumbUrl(vo.try_url);
            } else {
                img = StringUtils.fullApiUrl(vo.cover);
            }
            ImageLoader.getInstance().displayImage(img, videoImg, R.mipmap.no_img_defalut_2x, 0);
            videoStatus.setText("免费");
            videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c281d1d27_bg);
        } else if (vo.is_paid) {
            String img;
            if (TextUtils.isEmpty(vo.cover)) {
                img = StringUtils.videoThumbUrl(vo.try_url);
            } else {
                img = StringUtils.fullApiUrl(vo.cover);
            }
            ImageLoader.getInstance().displayImage(img, videoImg, R.mipmap.no_img_defalut_2x, 0);
            videoStatus.setText("已付费");
            videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c281d1d27_bg);
        } else {
            // Unlike the other branches, the missing-cover fallback here builds the thumbnail from
            // url rather than try_url.
            String img = TextUtils.isEmpty(vo.cover) ? StringUtils.videoThumbUrl(vo.url) : StringUtils.fullApiUrl(vo.cover);
            ImageLoader.getInstance().displayImage(img, videoImg, R.mipmap.no_img_defalut_2x, 0);
            // The amount shown is price divided by 100.
            videoStatus.setText("需付费" + vo.price / 100 + "元");
            videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c28f95862_bg);
        }
    }

    public void setupListeners() {
        videoImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for whichever entry is bound at the moment of the tap.
                HotVideoDetailVC.startVC(getContext(), vo.bind_user.id, vo.id);
            }
        });
        forwardArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to AppBaseActivity, so the cell throws ClassCastException if
                // hosted in any other context.
                ShareDialog dialog = new ShareDialog((AppBaseActivity) getContext(), vo.id, "hot_videos", vo.bind_user.id, false);
                dialog.show();
            }
        });
        // Shared like/unlike toggle, attached only to the like area below.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no request is made.
                if (!UserAccountVO.sharedInstance().isLogin()) {
                    LoginEntryVC.startActivity(getContext());
                    return;
                }
                ZanService service = new ZanService();
                // Keeps the tapped entry so the callback can update it even after the cell is
                // rebound to another one.
                final HotVideoListVO clicked = vo;
                if (!vo.is_like) {
                    service.likeVideo(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService service, BaseResult result) {
                            // Updates the count and flag locally instead of refetching. For
                            // example, like_count 7 becomes 8 and is_like becomes true.
                            clicked.like_count++;
                            clicked.is_like = true;
                            // A full setData redraws the counters and icon; it is skipped when the
                            // cell now shows a different entry.
                            if (vo == clicked) setData(vo);

                            Toast toast = Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                        @Override
                        public void onServiceFailed(BaseService service, NetworkResponse response) {

                        }
                    }, vo.id);
                } else {
                    service.cancelLikeVideo(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService service, BaseResult result) {
                            // Mirror of the like path, so 8 drops back to 7 with is_like false.
                            clicked.like_count--;
                            clicked.is_like = false;
                            if (vo == clicked) setData(vo);

                            Toast toast = Toast.makeText(getContext(), "取消点赞", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                        @Override
                        public void onServiceFailed(BaseService service, NetworkResponse response) {

                        }
                    }, vo.id);
                }
            }
        };
        likeArea.setOnClickListener(listener);
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserAccountVO.sharedInstance().isLogin()) {
                    LoginEntryVC.startActivity(getContext());
                    return;
                }
                // Same login gate and captured-entry pattern as the like toggle.
                FollowService service = new FollowService();
                final HotVideoListVO clicked = vo;
                FollowService.FollowParam param = new FollowService.FollowParam();
                param.user_id = vo.bind_user.id;
                service.param = param;
                service.getFollow(new BaseService.Listener() {
                    @Override
                    public void onServiceSuccess(BaseService service, BaseResult result) {
                        // The flag is flipped locally only after success. The request was sent
                        // with the state from before the tap.
                        clicked.bind_user.is_following = !clicked.bind_user.is_following;
                        // Only the follow icon is refreshed here, not the whole cell, and only if
                        // the entry is still bound.
                        if (vo == clicked) followBtn.setImageResource(vo.bind_user.is_following ? R.mipmap.follow_default_2x : R.mipmap.follow_ok_2x);

                        // The toast is chosen from the new state, so a flip to true reads as a
                        // follow.
                        Toast toast = Toast.makeText(getContext(), clicked.bind_user.is_following ? "关注成功" : "取消关注", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onServiceFailed(BaseService service, NetworkResponse response) {

                    }
                }, vo.bind_user.is_following);
            }
        });
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page of the uploader of the currently bound entry.
                BoxerUserVC.startVC(getContext(), vo.bind_user.id);
            }
        });

    }
}
