/*
 * Displays one entry of the interactions list: someone liking the user's post, or commenting on or
 * replying to a post, a match news article or a video. setData stores one item, clears the other
 * field and binds the item. The click listeners, created once in the constructor, read whichever
 * field is non-null at tap time, so they act on the current item. Likes and comments on posts or
 * articles fill a message container with a cover, the target's author and its text. Any other
 * comment type hides that container, shows an embedded video item and fills it from a network
 * request.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.service.HotVideoService;
import com.dramelor.boxing.find.vc.DynamicDetailVC;
import com.dramelor.boxing.find.view.HotVideoInnerVideoItem;
import com.dramelor.boxing.find.vo.CommentMessageItemVO;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.find.vo.ZanMessageItemVO;
import com.dramelor.boxing.matchs.vc.MatchArticalDetailVC;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MessageCell extends BaseFrameLayout {
    @InjectView(id = R.id.rv_avatar)
    private RoundImageView avatar;
    @InjectView(id = R.id.tv_create_time)
    private TextView create_time;
    @InjectView(id = R.id.tv_sender_name)
    private TextView senderName;
    @InjectView(id = R.id.tv_send_content)
    private TextView sendContent;
    @InjectView(id = R.id.iv_cover)
    private ImageView cover;
    @InjectView(id = R.id.iv_play_btn)
    private ImageView playBtn;
    @InjectView(id = R.id.tv_nickname)
    private TextView nickName;
    @InjectView(id = R.id.tv_desc)
    private TextView desc;

    @InjectView(id = R.id.cl_user_area)
    private ConstraintLayout userArea;
    @InjectView(id = R.id.cl_message_container)
    private ConstraintLayout messageContainer;
    @InjectView(id = R.id.cl_video_container)
    private ConstraintLayout videoContainer;
    @InjectView(id = R.id.hv_hot_video)
    private HotVideoInnerVideoItem hotVideoCell;

    /**
     * At most one of these two is non-null after setData. Both are null until the first setData,
     * and until then taps do nothing.
     */
    private ZanMessageItemVO zanItemVO;
    private CommentMessageItemVO commentItemVO;

    private View.OnClickListener userListener;
    private View.OnClickListener contentListener;


    public MessageCell(Context context) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.dynamic_message_cell, this, true);
        // Injection must follow inflation and come before setCommentList and setupListeners, which
        // use the injected hotVideoCell, userArea, messageContainer and desc.
        autoInjectAllFields();
        hotVideoCell.setCommentList();

        setupListeners();
    }

    private void setupListeners() {
        // Tapping the user area opens the profile of the person who liked or commented, by that
        // user's id.
        userListener = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Hands the click to the GrowingIO analytics agent before the cell's own handling.
                VdsAgent.onClick(this, v);
                if (zanItemVO != null) {
                    BoxerUserVC.startVC(getContext(), zanItemVO.user.id);
                }
                if (commentItemVO != null) {
                    BoxerUserVC.startVC(getContext(), commentItemVO.user.id);
                }
            }
        };
        // Tapping the message container or the description opens the target. A liked item opens a
        // post detail by message.id. A comment opens a post detail by to_object.id when obj_type
        // is "动态", the article detail by object_id when it is "赛事资讯", and nothing for any other
        // type.
        contentListener = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (zanItemVO != null) {
                    DynamicDetailVC.startVCForDynamicId(getContext(), zanItemVO.message.id);
                }
                if (commentItemVO != null) {
                    if (commentItemVO.obj_type.equalsIgnoreCase("动态")) {
                        DynamicDetailVC.startVCForDynamicId(getContext(), commentItemVO.to_object.id);
                    } else if (commentItemVO.obj_type.equalsIgnoreCase("赛事资讯")) {
                        MatchArticalDetailVC.startVC(getContext(), commentItemVO.object_id, 0);
                    }
                }
            }
        };
        userArea.setOnClickListener(userListener);
        messageContainer.setOnClickListener(contentListener);
        desc.setOnClickListener(contentListener);
    }

    /**
     * Clearing the other field keeps the listeners from acting on a previous comment item after
     * this cell is rebound with a like.
     */
    public void setData(ZanMessageItemVO vo) {
        zanItemVO = vo;
        commentItemVO = null;
        bindZanData();
    }

    public void setData(CommentMessageItemVO vo) {
        commentItemVO = vo;
        zanItemVO = null;
        bindCommentData();
    }

    /**
     * Like binding: the liked post is zanItemVO.message, whose images list must be non-null
     * because size() is called on it directly.
     */
    private void bindZanData() {
        avatar.setUserVO(zanItemVO.user);
        nickName.setText(zanItemVO.user.nick_name);
        create_time.setText(zanItemVO.created_time);
        desc.setText("赞了你的动态");

        // Image, then video, then nothing. A post with images shows the first image's thumbnail
        // without a play button. A post with only a video shows the video thumbnail with the play
        // button. A text-only post hides both.
        if (zanItemVO.message.images.size() > 0)
        {
            cover.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(zanItemVO.message.images.get(0)), cover, R.mipmap.no_img_defalut_2x, 0);
        } else if (!TextUtils.isEmpty(zanItemVO.message.video)) {
            cover.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(zanItemVO.message.video), cover, R.mipmap.no_img_defalut_2x, 0);
        } else {
            playBtn.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
        }

        senderName.setText("@"+zanItemVO.message.user.nick_name);
        senderName.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(zanItemVO.message.content)){
            sendContent.setVisibility(GONE);
        } else {
            sendContent.setVisibility(VISIBLE);
            sendContent.setText(zanItemVO.message.content);
        }

        // Likes always use the message container, so this hides a video container left visible by
        // an earlier video comment.
        messageContainer.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
    }

    private void bindCommentData() {
        avatar.setUserVO(commentItemVO.user);
        nickName.setText(commentItemVO.user.nick_name);
        create_time.setText(commentItemVO.created_time);
        // A reply_or_comment of "reply" in any letter case selects the reply prefix. Any other
        // value gets the comment prefix, and the comment text follows either prefix.
        if (commentItemVO.reply_or_comment.equalsIgnoreCase("reply")) {
            desc.setText("回复了你:" + commentItemVO.content);
        } else {
            desc.setText("评论了你:" + commentItemVO.content);
        }

        // There are three layouts keyed on obj_type. A post mirrors the like binding with
        // to_object as the post. A news article shows its picture and title with no sender.
        // Anything else is treated as a video and loaded by object_id.
        if (commentItemVO.obj_type.equals("动态")) {
            if (commentItemVO.to_object.images.size() > 0)
            {
                cover.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(commentItemVO.to_object.images.get(0)), cover, R.mipmap.no_img_defalut_2x, 0);
            } else if (!TextUtils.isEmpty(commentItemVO.to_object.video)) {
                cover.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(commentItemVO.to_object.video), cover, R.mipmap.no_img_defalut_2x, 0);
            } else {
                playBtn.setVisibility(View.GONE);
                cover.setVisibility(View.GONE);
            }

            senderName.setText("@"+commentItemVO.to_object.user.nick_name);
            senderName.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(commentItemVO.to_object.content)){
                sendContent.setVisibility(GONE);
            } else {
                sendContent.setVisibility(VISIBLE);
                sendContent.setText(commentItemVO.to_object.content);
            }

            messageContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        } else if (commentItemVO.obj_type.equals("赛事资讯")){
            // An article always shows a cover from to_object.picture and never the play button.
            cover.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(commentItemVO.to_object.picture), cover, R.mipmap.no_img_defalut_2x, 0);
            // senderName is hidden here; the post branch and the like binding set it visible
            // again.
            senderName.setVisibility(View.GONE);

            if (TextUtils.isEmpty(commentItemVO.to_object.title)){
                sendContent.setVisibility(GONE);
            } else {
                sendContent.setVisibility(VISIBLE);
                sendContent.setText(commentItemVO.to_object.title);
            }

            messageContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        } else {
            // The video branch binds asynchronously. The containers switch right away below, and
            // hotVideoCell gets data only when the detail request for object_id succeeds. A
            // failure changes nothing, so the embedded item keeps whatever it showed before.
            final HotVideoService service = new HotVideoService();
            service.getVideoDetail(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    // The result is cast without a check, so the service must deliver a
                    // HotVideoListVO for this request.
                    HotVideoListVO listVO = (HotVideoListVO)result;
                    MessageCell.this.hotVideoCell.setData(listVO);
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {

                }
            }, commentItemVO.object_id);

            messageContainer.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
        }

    }
}
