/*
 * Renders one reply under a comment: avatar, nickname, time, and a text line whose clickable parts
 * are built by clickSpan1. Taps on the row group and on the reply text go to the
 * CommentClickToReply listener with the reply and its list position. Taps on the avatar or on the
 * linked name open a user profile through BoxerUserVC.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.DateUtils;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.find.interfaceImp.CommentClickToReply;
import com.dramelor.boxing.find.vo.ReplyInnerResult;
import com.dramelor.boxing.user.vc.BoxerUserVC;

public class CommentItem extends BaseFrameLayout {

    @InjectView(id = R.id.comment_item_header_img)
    RoundImageView headImg;
    @InjectView(id = R.id.comment_item_name)
    TextView name;
    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext;
    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime;
    @InjectView(id = R.id.comment_item_group)
    LinearLayout groupBtn;


    private ReplyInnerResult innerResultVO;
    private Context context;
    /**
     * Stays -1 until setData stores the caller's position, and is passed back with every reply
     * request.
     */
    private int position = -1;
    private CommentClickToReply<ReplyInnerResult> listener;

    public CommentItem(final Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        mContentView = LayoutInflater.from(context).inflate(R.layout.comment_item_cell, this, true);
        autoInjectAllFields(mContentView);

        groupBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.reply(innerResultVO, position, false);
            }
        });

        headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the avatar can be tapped before setData has stored a reply.
                if (innerResultVO != null)
                    clickNameJumpTo(innerResultVO.user.getIdentity(), innerResultVO.user.id);
            }
        });

        EmojiFontManger.setFontsTypeface(commentContext);
    }

    public CommentItem(Context context) {
        this(context, null);
    }

    public void setClickListener(CommentClickToReply<ReplyInnerResult> listener){
        this.listener = listener;
    }


    public void setData(ReplyInnerResult vo, int pos) {
        // Returns without touching the view when the reply or its user is missing, so the view
        // keeps whatever it showed before.
        if (vo == null || vo.user == null)
            return;

        this.innerResultVO = vo;
        this.position = pos;

        headImg.setUserVO(vo.user);
        name.setText(vo.user.nick_name);


        commentTime.setText(DateUtils.timeLogic(vo.created_time));

        // The reply text is not set above; clickSpan1 fills commentContext because the text needs
        // its spans.
        clickSpan1(vo);
    }

    /**
     * Builds prefix plus content, with a name span over part of the prefix and a reply span from
     * the prefix end to the text end. With a to_user nicknamed Tom, the prefix is "回复 Tom:" (7
     * chars), so the name span covers 3..7, i.e. "Tom:". With an empty nickname the prefix is "回复
     * " and the span covers index 3 only. Without a to_user the prefix is a single space and the
     * span covers 0..1.
     */
    private void clickSpan1(final ReplyInnerResult vo1) {
        String name1 = " ";
        int start = 0;
        int end = 1;
        String ctStr = vo1.content;
        if (vo1.to_user != null) {
            name1 = "回复 " + vo1.to_user.nick_name + ":";
            if (TextUtils.isEmpty(vo1.to_user.nick_name)) {
                name1 = "回复  ";
            }
            start = 3;
            end = name1.length();
        }

        Spannable spannable1 = Spannable.Factory.getInstance()
                .newSpannable(name1 + ctStr);

        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The profile opened is to_user's when present, otherwise vo1.user's.
                if (vo1.to_user != null)
                    clickNameJumpTo(vo1.to_user.getIdentity(), vo1.to_user.id);
                else
                    clickNameJumpTo(vo1.user.getIdentity(), vo1.user.id);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces ClickableSpan's default link colour and underline, so the name part is
                // drawn white with no underline.
                ds.setColor(getResources().getColor(R.color.white)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null)
                    listener.reply(innerResultVO, position, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.c8989A1)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, end, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for the ClickableSpans to receive taps; without it the
        // text is drawn but the spans do nothing.
        commentContext.setMovementMethod(LinkMovementMethod.getInstance());
        commentContext.setText(spannable1);
    }

    private void clickNameJumpTo(int type, int userId) {
        BoxerUserVC.startVC(context, userId);
    }
}
