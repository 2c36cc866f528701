/*
 * Shows the head section of a hot video: title, description, pay button, comment count, an author
 * row with follow and like controls, and a strip of related users. setData copies the
 * HotVideoListVO into headVO and fills the views from it. The handlers registered once in initView
 * read headVO when tapped and change it when like or follow requests succeed. They then repaint
 * the affected views and post a DynamicEvent on the default EventBus so subscribers elsewhere can
 * react. The pay button forwards the price to an optional VideoToPayInterface supplied at
 * construction.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.DynamicEvent;
import com.dramelor.boxing.find.interfaceImp.VideoToPayInterface;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.message.view.ChatRoomMemberCell;
import com.dramelor.boxing.user.vc.BoxerUserVC;

import org.greenrobot.eventbus.EventBus;

public class HotVideoItemCell extends BaseFrameLayout{

    /**
     * 头部视频信息
     */
    @InjectView(id = R.id.hot_video_title)
    TextView title;
    @InjectView(id = R.id.hot_video_title_desc)
    TextView titleDesc;
    @InjectView(id = R.id.hot_item_pay_btn)
    TextView payBtn;
    @InjectView(id = R.id.hot_video_comment)
    TextView comment;
    @InjectView(id = R.id.iv_avatar)
    RoundImageView avatar;
    @InjectView(id = R.id.tv_nick_name)
    TextView nickName;
    @InjectView(id = R.id.tv_time_view)
    TextView viewNTime;
    @InjectView(id = R.id.iv_follow)
    ImageView followBtn;
    @InjectView(id = R.id.iv_like_img)
    ImageView likeImg;
    @InjectView(id = R.id.tv_like_count)
    TextView likeCount;
    @InjectView(id = R.id.ll_like_area)
    LinearLayout likeArea;
    @InjectView(id = R.id.ll_relative_users)
    LinearLayout relativeUsers;
    @InjectView(id = R.id.ll_relative_users_area)
    LinearLayout relativeUsersArea;

    /**
     * The last non-null entry given to setData. It stays null until then, and the like, follow and
     * profile handlers dereference it without a check.
     */
    private HotVideoListVO headVO;
    private Context context;
    /**
     * Set only by the two-argument constructor. When it is null, the pay button does nothing.
     */
    private VideoToPayInterface callback;
    /**
     * Logger named after the runtime class, used for attach, detach and binding traces.
     */
    private MyLogger myLogger = MyLogger.getLogger(this.getClass().getName());

    public HotVideoItemCell(Context context) {
        super(context);
        this.context = context;
        init();

    }
    public HotVideoItemCell(Context context, VideoToPayInterface callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        init();

    }


    /**
     * Both constructors end here. The layout is inflated with attachToRoot true and the annotated
     * fields are injected from it before initView registers listeners on those fields, so this
     * order must hold.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContentView = inflater.inflate(R.layout.hot_video_item_cell, this, true);
        autoInjectAllFields(mContentView);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        myLogger.d("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLogger.d("onDetachedFromWindow");
    }

    public void setData(final HotVideoListVO headVO) {

        // A null entry is ignored, leaving the previous binding and headVO in place.
        if (headVO != null) {
            this.headVO = headVO;
            myLogger.d("headVO: " + headVO.id + " url" + headVO.url);
            title.setText(headVO.name);
            titleDesc.setText(headVO.description);

            // The pay button has three states. A zero or negative price is free, disabled and
            // grey. A paid video is disabled. Otherwise the button is enabled and shows the price
            // passed as a string to formatFenMoney2.
            if (headVO.price <= 0) {
                payBtn.setEnabled(false);
                payBtn.setText("  免费  ");
                payBtn.setTextColor(Color.parseColor("#8989a1"));
            } else  if (headVO.is_paid) {
                payBtn.setEnabled(false);
                payBtn.setText("已付费");
            } else {
                payBtn.setEnabled(true);
                payBtn.setText(StringUtils.formatFenMoney2("" + headVO.price) + "元观看完整视频");
            }

            comment.setText("评论 " +  headVO.comment_count);

            // 用户区域
            avatar.setUserVO(headVO.bind_user);
            // bind_user must be non-null, here and in every handler below.
            nickName.setText(headVO.bind_user.nick_name);
            viewNTime.setText(headVO.created_time + "发布  " + headVO.views_count + "观看");
            followBtn.setImageResource(headVO.bind_user.is_following ? R.mipmap.follow_default_2x : R.mipmap.follow_ok_2x);
            likeImg.setImageResource(headVO.is_like ? R.mipmap.comment_zan_icon_2x : R.mipmap.comment_zandef_icon_2x);
            likeCount.setText(headVO.like_count + "");

            // other_users must be non-null, and an empty list hides the whole related-users area.
            if (headVO.other_users.size() == 0) {
                relativeUsersArea.setVisibility(GONE);
            } else {
                relativeUsersArea.setVisibility(VISIBLE);
            }

            // Old member cells are removed first so that rebinding does not append a second copy.
            // Binding twice with three users leaves three cells, not six.
            relativeUsers.removeAllViews();
            for (final UserInfoVO userVO : headVO.other_users) {
                ChatRoomMemberCell cell = new ChatRoomMemberCell(getContext());
                cell.setUser(userVO);
                // Each cell's listener captures its own userVO, so a tap opens that user's page.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BoxerUserVC.startVC(getContext(), userVO.id);
                    }
                });
                relativeUsers.addView(cell);
            }

        }

    }

    private void initView() {

        // The button is disabled in the free and paid states, so this fires only for an unpaid
        // priced video. It still checks callback and headVO because either may be null.
        payBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && headVO != null) {
                    callback.videoToPyay(headVO.price);
                }
            }
        });

        likeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ZanService service = new ZanService();

                // The success callbacks read headVO when the answer arrives, so they act on
                // whatever entry is bound at that time. The current is_like flag chooses cancel or
                // like.
                if (headVO.is_like) {
                    service.cancelLikeVideo(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService baseService, BaseResult result) {
                            headVO.is_like = false;
                            headVO.like_count--;
                            likeImg.setImageResource(headVO.is_like ? R.mipmap.comment_zan_icon_2x : R.mipmap.comment_zandef_icon_2x);
                            likeCount.setText(headVO.like_count + "");
                            // Posts an event carrying the video id: codes 1000 and 4 here for a
                            // cancelled like, and 1000 and 1 below for a new like.
                            EventBus.getDefault().post(new DynamicEvent(1000, 4, headVO.id));
                            Toast.makeText(getContext(), "取消点赞", Toast.LENGTH_SHORT).show();
                        }

                        // On failure the like state, the count and the view stay as they were.
                        @Override
                        public void onServiceFailed(BaseService baseService, NetworkResponse response) {

                        }
                    }, headVO.id);
                } else {
                    service.likeVideo(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService baseService, BaseResult result) {
                            headVO.is_like = true;
                            headVO.like_count++;
                            likeImg.setImageResource(headVO.is_like ? R.mipmap.comment_zan_icon_2x : R.mipmap.comment_zandef_icon_2x);
                            likeCount.setText(headVO.like_count + "");
                            EventBus.getDefault().post(new DynamicEvent(1000, 1, headVO.id));
                            Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onServiceFailed(BaseService baseService, NetworkResponse response) {

                        }
                    }, headVO.id);
                }
            }
        });

        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowService service = new FollowService();
                FollowService.FollowParam param = new FollowService.FollowParam();
                // The request targets the author, and the current following flag goes to getFollow
                // with the listener.
                param.user_id = headVO.bind_user.id;
                service.param = param;

                service.getFollow(new BaseService.Listener() {
                    @Override
                    public void onServiceSuccess(BaseService baseService, BaseResult result) {
                        // On success the flag is flipped locally, and the toast, the icon and the
                        // event all use the new value. Example: false becomes true, giving 关注成功
                        // and an event with codes 2000 and 7 plus the author id.
                        headVO.bind_user.is_following = !headVO.bind_user.is_following;

                        Toast.makeText(getContext(), headVO.bind_user.is_following ? "关注成功" : "取消关注", Toast.LENGTH_SHORT).show();
                        followBtn.setImageResource(headVO.bind_user.is_following ? R.mipmap.follow_default_2x : R.mipmap.follow_ok_2x);
                        EventBus.getDefault().post(new DynamicEvent(2000, headVO.bind_user.is_following ? 7 : 6, headVO.bind_user.id));
                    }

                    @Override
                    public void onServiceFailed(BaseService baseService, NetworkResponse response) {

                    }
                }, headVO.bind_user.is_following);
            }
        });

        // One shared listener opens the author's page from the avatar, the nickname and the time
        // line.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                BoxerUserVC.startVC(getContext(), headVO.bind_user.id);
            }
        };

        avatar.setOnClickListener(listener);
        nickName.setOnClickListener(listener);
        viewNTime.setOnClickListener(listener);


    }
}
