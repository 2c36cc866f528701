/*
 * Renders one hot-video entry as an inflated layout with an author header, a description, a cover
 * image, a price badge and counters, and handles taps on it. setData stores the HotVideoListVO in
 * the vo field and fills every view from it. The listeners wired once in the constructor read that
 * same field when tapped, so they act on the most recently bound entry. Like and follow requests
 * update the tapped object when the server answers success, and repaint only if the view still
 * shows that object. setUserList and setCommentList must be called before setData to hide the
 * header or the info area.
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
import com.dramelor.boxing.user.vc.BoxerUserVC;

public class HotVideoInnerVideoItem extends BaseFrameLayout {

    /**
     * Hidden by setData when the commentList flag is set.
     */
    @InjectView(id = R.id.ll_video_info_cell)
    LinearLayout infoArea;

    /**
     * 头部信息
     */
    @InjectView(id = R.id.ll_header)
    LinearLayout header;
    @InjectView(id = R.id.rv_avatar)
    RoundImageView avatar;
    @InjectView(id = R.id.tv_nickname)
    TextView nickName;
    @InjectView(id = R.id.follow_img_btn)
    ImageView followBtn;
    @InjectView(id = R.id.tv_video_desc)
    TextView videoDesc;


    @InjectView(id = R.id.hot_video_img)
    ImageView videoImg;
    @InjectView(id = R.id.hot_video_img_btn)
    ImageView videoImgBtn;
    @InjectView(id = R.id.tv_video_status)
    TextView videoStatus;
    @InjectView(id = R.id.tv_forward_count)
    TextView forwardCount;
    @InjectView(id = R.id.tv_view_count)
    TextView viewCount;
    @InjectView(id = R.id.tv_comment_count)
    TextView commentCount;
    @InjectView(id = R.id.tv_zan_count)
    TextView zanCount;
    @InjectView(id = R.id.iv_like_img)
    ImageView likeImg;

    @InjectView(id = R.id.ll_forward_area)
    LinearLayout forwardArea;
    @InjectView(id = R.id.ll_like_area)
    LinearLayout likeArea;



    /**
     * The entry currently bound. It is null until setData runs, and every click listener
     * dereferences it, so a tap before binding would throw.
     */
    HotVideoListVO vo;

    public HotVideoInnerVideoItem(Context context) {
        // Delegates with null attributes so both constructors share one inflate-and-wire path.
        this(context, null);
    }

    public HotVideoInnerVideoItem(Context context, AttributeSet atts) {
        super(context, atts);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot true, so it becomes this frame's child. Fields
        // are injected from it next, and setupListeners must come after that because it registers
        // on the injected views.
        mContentView = inflater.inflate(R.layout.hot_video_inner_video_layout, this, true);
        autoInjectAllFields(mContentView);
        setupListeners();
    }

    /**
     * Display-mode flags. Once set they are never cleared, and setData reads them, so they affect
     * only bindings made after the setter call.
     */
    private boolean userList = false;
    private boolean commentList = false;

    public void setUserList() {
        userList = true;
    }
    public void setCommentList() {
        commentList = true;
    }

    public void setData(final HotVideoListVO vo) {
        this.vo = vo;
        // bind_user must be non-null, since its fields are read below without a check.
        UserInfoVO userVO = vo.bind_user;

        // The header is hidden in either list mode, and the info area only in comment mode.
        // Example: userList true and commentList false hides the header but keeps the info area.
        header.setVisibility(userList || commentList ? View.GONE :View.VISIBLE);
        infoArea.setVisibility(commentList ? View.GONE : View.VISIBLE);

        avatar.setUserVO(userVO);
        nickName.setText(userVO.nick_name);
        followBtn.setImageResource(userVO.is_following ? R.mipmap.follow_default_2x : R.mipmap.follow_ok_2x);

        videoDesc.setText(vo.name);
        forwardCount.setText(vo.forward_count + "");
        commentCount.setText(vo.comment_count + "");
        zanCount.setText(vo.like_count + "");
        viewCount.setText(vo.views_count + "");
        likeImg.setImageResource(vo.is_like ? R.mipmap.comment_zan_icon_2x : R.mipmap.comment_zandef_icon_2x);

        // There are three price cases: a zero price shows the free badge, a nonzero price already
        // paid shows the paid badge, and otherwise the price is shown. Without a cover, the
        // thumbnail comes from try_url in the first two cases and from url in the last.
        if (vo.price == 0) {
            String img = TextUtils.isEmpty(vo.cover) ? StringUtils.videoThumbUrl(vo.try_url) : StringUtils.fullApiUrl(vo.cover);
            ImageLoader.getInstance().displayImage(img, videoImg, R.mipmap.no_img_defalut_2x, 0);
            videoStatus.setText("免费");
            videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c281d1d27_bg);
        } else if (vo.is_paid){
            String img = TextUtils.isEmpty(vo.cover) ? StringUtils.videoThumbUrl(vo.try_url) : StringUtils.fullApiUrl(vo.cover);
            ImageLoader.getInstance().displayImage(img, videoImg,R.mipmap.no_img_defalut_2x, 0);
            videoStatus.setText("已付费");
            videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c281d1d27_bg);
        } else {
            String img = TextUtils.isEmpty(vo.cover) ? StringUtils.videoThumbUrl(vo.url) : StringUtils.fullApiUrl(vo.cover);
            ImageLoader.getInstance().displayImage(img, videoImg,R.mipmap.no_img_defalut_2x, 0);
            // The price is shown divided by 100. With an integer price of 1999, the division
            // truncates and the badge reads 需付费19元.
            videoStatus.setText("需付费" + vo.price / 100 + "元");
            videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c28f95862_bg);
        }

    }


    /**
     * Registers all five click handlers once. Each reads vo when tapped rather than when
     * registered, so rebinding through setData needs no re-registration.
     */
    public void setupListeners() {
        videoImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen with the author id and the video id.
                HotVideoDetailVC.startVC(getContext(), vo.bind_user.id, vo.id);
            }
        });

        forwardArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The view's context is cast to AppBaseActivity, so this item must be hosted by
                // such an activity or the tap throws ClassCastException.
                ShareDialog dialog = new ShareDialog((AppBaseActivity) getContext(), vo.id, "hot_videos", vo.bind_user.id, false);
                dialog.show();
            }
        });

        likeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                ZanService service = new ZanService();
                // The entry is captured so that a response arriving after the view was rebound
                // updates the object that was tapped, not the newly shown one.
                final HotVideoListVO clicked = vo;

                // The current is_like flag chooses between like and cancel. The flag and the count
                // change only when the server answers success.
                if (!vo.is_like) {
                    service.likeVideo(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService baseService, BaseResult result) {
                            clicked.like_count++;
                            clicked.is_like = true;
                            // Repaints only if the view still shows the tapped entry. Example:
                            // like_count 7 becomes 8 on the object either way, but the counter on
                            // screen updates only when vo == clicked.
                            if (vo == clicked) setData(vo);
                            Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        }

                        // On failure the object and the view stay as they were.
                        @Override
                        public void onServiceFailed(BaseService baseService, NetworkResponse response) {

                        }
                    }, vo.id);
                } else {
                    service.cancelLikeVideo(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService baseService, BaseResult result) {
                            clicked.like_count--;
                            clicked.is_like = false;
                            if (vo == clicked) setData(vo);
                            Toast.makeText(getContext(), "取消点赞", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onServiceFailed(BaseService baseService, NetworkResponse response) {

                        }
                    }, vo.id);
                }
            }
        });

        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowService service = new FollowService();
                final HotVideoListVO clicked = vo;
                FollowService.FollowParam param = new FollowService.FollowParam();
                // The request targets the entry's author. The current following flag is passed to
                // getFollow along with the listener.
                param.user_id = vo.bind_user.id;
                service.param = param;

                service.getFollow(new BaseService.Listener() {
                    @Override
                    public void onServiceSuccess(BaseService baseService, BaseResult result) {
                        // On success the flag is flipped on the captured entry, and only the
                        // follow icon is repainted, not the whole item.
                        clicked.bind_user.is_following = !clicked.bind_user.is_following;
                        if (vo == clicked) followBtn.setImageResource(vo.bind_user.is_following ? R.mipmap.follow_default_2x : R.mipmap.follow_ok_2x);
                        Toast.makeText(getContext(), clicked.bind_user.is_following ? "关注成功" : "取消关注", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onServiceFailed(BaseService baseService, NetworkResponse response) {

                    }
                }, vo.bind_user.is_following);
            }
        });


        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's user page.
                BoxerUserVC.startVC(getContext(), vo.bind_user.id);
            }
        });
    }


}
