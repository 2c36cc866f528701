/*
 * Binds one notification row, either a comment on or a like of one of the user's posts, into an
 * inflated layout whose views are injected by id in the constructor. Both setData overloads fill
 * the same views in the same way. They set the actor's avatar, name, time and text, then a cover
 * thumbnail, the post's text and the post author's name, all taken from the commented or liked
 * post.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.CommentVO;
import com.dramelor.boxing.message.vo.ZanVO;

public class DynamicCommentListCell extends BaseFrameLayout {

    @InjectView(id = R.id.rv_avatar)
    private RoundImageView avatar;
    @InjectView(id = R.id.tv_nickname)
    private TextView nickName;
    @InjectView(id = R.id.tv_content)
    private TextView comment;
    @InjectView(id = R.id.tv_create_time)
    private TextView createTime;
    @InjectView(id = R.id.tv_sender_name)
    private TextView senderName;
    @InjectView(id = R.id.tv_send_content)
    private TextView sendContent;
    @InjectView(id = R.id.iv_cover)
    private ImageView cover;

    public DynamicCommentListCell(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before autoInjectAllFields, because the injected fields are looked up
     * inside mContentView; until that call every view field is null.
     */
    public DynamicCommentListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.dynamic_list_item_cell, this, true);
        autoInjectAllFields(mContentView);
    }

    /**
     * The commenter comes from vo.user and the commented post from vo.to_object, and both must be
     * non-null.
     */
    public void setData(CommentVO vo) {
        avatar.setUserId(vo.user.avatar);
        avatar.setUserType(vo.user.user_type);
        nickName.setText(vo.user.nick_name);
        createTime.setText(vo.created_time);
        comment.setText(vo.content);

        // The first image wins over the video: a post with images [a, b] and a video shows a's
        // thumbnail, and only a post without images falls back to the video thumbnail. A null
        // images list is treated like an empty one.
        String coverPath = "";
        if (vo.to_object.images != null && vo.to_object.images.size() > 0) {
            coverPath = StringUtils.imageThumbUrl(vo.to_object.images.get(0));
        } else {
            coverPath = StringUtils.videoThumbUrl(vo.to_object.video);
        }

        // The cover is hidden when no thumbnail URL results and shown again otherwise, so calling
        // setData again on the same cell does not keep an earlier row's visibility.
        if (TextUtils.isEmpty(coverPath)) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(coverPath, cover, R.mipmap.no_img_defalut_2x, 0);
        }

        if (TextUtils.isEmpty(vo.to_object.content)) {
            sendContent.setVisibility(GONE);
        } else {
            sendContent.setVisibility(VISIBLE);
            sendContent.setText(vo.to_object.content);
        }

        // The post author's display name is looked up from to_object.user through ChatInfoVO's
        // shared instance and shown after an "@" prefix.
        String sender = ChatInfoVO.sharedInstance().getUserName(vo.to_object.user);
        senderName.setText("@" + sender);

    }

    /**
     * Same binding as the comment overload, except that the text line is a fixed like message and
     * the post comes from vo.message instead of vo.to_object.
     */
    public void setData(ZanVO vo) {
        avatar.setUserId(vo.user.avatar);
        avatar.setUserType(vo.user.user_type);
        nickName.setText(vo.user.nick_name);
        createTime.setText(vo.created_time);
        comment.setText("赞了你的动态");

        String coverPath = "";
        if (vo.message.images != null && vo.message.images.size() > 0) {
            coverPath = StringUtils.imageThumbUrl(vo.message.images.get(0));
        } else {
            coverPath = StringUtils.videoThumbUrl(vo.message.video);
        }

        if (TextUtils.isEmpty(coverPath)) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(coverPath, cover, R.mipmap.no_img_defalut_2x, 0);
        }

        if (TextUtils.isEmpty(vo.message.content)) {
            sendContent.setVisibility(GONE);
        } else {
            sendContent.setVisibility(VISIBLE);
            sendContent.setText(vo.message.content);
        }

        String sender = ChatInfoVO.sharedInstance().getUserName(vo.message.user);
        senderName.setText("@" + sender);
    }
}
