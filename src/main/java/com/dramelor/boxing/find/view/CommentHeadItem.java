/*
 * Renders a top-level comment's avatar, nickname, text and relative time, and forwards taps to a
 * CommentClickToReply listener set by the caller. A tap on the text asks for a reply and a tap on
 * the avatar passes the comment's user. Both taps are ignored while no listener is set.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.DateUtils;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.find.interfaceImp.CommentClickToReply;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.ReplyInnerResult;

public class CommentHeadItem extends BaseFrameLayout {
    private CommentsVO commentsVO;

    @InjectView(id = R.id.comment_item_header_img)
    RoundImageView headImg;
    @InjectView(id = R.id.comment_item_name)
    TextView name;
    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext;
    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime;
    private Context context;
    private CommentClickToReply<ReplyInnerResult> listener;

    public CommentHeadItem(Context context) {
        this(context, null);
    }

    public CommentHeadItem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with attach set to true, so it becomes this view's child before
        // the annotated fields are injected from it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.comment_item_head_cell, this, true);
        autoInjectAllFields(mContentView);
        EmojiFontManger.setFontsTypeface(commentContext);

        commentContext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.reply(null, -1, true);
            }
        });

        headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads commentsVO, so setData must have run with a non-null comment before
                // the avatar is tapped while a listener is set.
                if (listener != null)
                    listener.clickHeadImg(commentsVO.user);
            }
        });
    }

    public void setClickListener(CommentClickToReply<ReplyInnerResult> l){
        listener = l;
    }

    public void setData(CommentsVO vo) {
        // A null comment is ignored and the previous content stays on screen.
        if (vo != null) {
            this.commentsVO = vo;
            headImg.setUserVO(vo.user);
            name.setText(vo.user.nick_name);
            commentContext.setText(vo.content);
            commentTime.setText(DateUtils.timeLogic(vo.created_time));
        }
    }

}
