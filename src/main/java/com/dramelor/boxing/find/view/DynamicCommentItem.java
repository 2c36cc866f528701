/*
 * Renders a top-level comment with previews of its first two replies and a "more" line showing the
 * total reply count. Taps on the comment text, rightGroup, the "more" line and the content part of
 * a reply preview all open CommentDetailsVC. That call gets the comment as Gson JSON plus the
 * type, objId and fromArticle values held here. Taps on the avatar or on a linked name open that
 * user's profile. These values are read at tap time, so setType and setFromArticle may come before
 * or after setData. Until they are called, they keep their defaults (null, -1, true), and jsonVo
 * stays null until setData runs.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.dramelor.boxing.find.vc.CommentDetailsVC;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.ReplyInnerResult;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.google.gson.Gson;

import java.util.Locale;

public class DynamicCommentItem extends BaseFrameLayout {

    @InjectView(id = R.id.comment_item_header_img)
    RoundImageView headImg;
    @InjectView(id = R.id.comment_item_name)
    TextView name; // 名字
    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext; // 评论内容
    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime; // 评论时间
    @InjectView(id = R.id.artical_comment_group)
    LinearLayout commentGroup;
    @InjectView(id = R.id.artical_comment_1)
    TextView comment1; // 回复1
    @InjectView(id = R.id.artical_comment_2)
    TextView comment2; // 回复2
    @InjectView(id = R.id.artical_comment_more)
    TextView commentMore; // 更多
    @InjectView(id = R.id.comment_item_right_group)
    LinearLayout rightGroup;

    private Context context;
    /**
     * Holds a JSON snapshot of the bound comment, rebuilt by each setData and passed to the detail
     * screen.
     */
    private String jsonVo = null;
    private String type = null;
    private int objId = -1;
    private CommentsVO commentsVO = null;
    private boolean fromArticle = true;

    public DynamicCommentItem(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dynamic_comment_item_cell, this, true);
        autoInjectAllFields(mContentView);

        rightGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailsVC.startVC(context, jsonVo, type, objId, fromArticle);
            }
        });

        commentMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailsVC.startVC(context, jsonVo, type, objId, fromArticle);
            }
        });

        headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so that an avatar tap before setData does nothing.
                if (commentsVO != null)
                    clickNameJumpTo(commentsVO.user.getIdentity(), commentsVO.user.id);
            }
        });

        EmojiFontManger.setFontsTypeface(commentContext);
        EmojiFontManger.setFontsTypeface(comment1);
        EmojiFontManger.setFontsTypeface(comment2);

        // Tapping the comment body opens the same detail screen, with the same arguments, as
        // rightGroup and the "more" line.
        commentContext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailsVC.startVC(context, jsonVo, type, objId, fromArticle);
            }
        });
    }

    public DynamicCommentItem(Context context) {
        this(context, null);
    }

    public void setFromArticle(boolean fromArticle) {
        this.fromArticle = fromArticle;
    }

    public void setType(String type, int objId) {
        this.type = type;
        this.objId = objId;
    }

    public void setData(CommentsVO vo) {
        // A missing comment or user leaves every field, including jsonVo and commentsVO, as the
        // previous call set it.
        if (vo == null || vo.user == null)
            return;

        commentsVO = vo;

        Gson gson = new Gson();
        // Serialising on each call keeps jsonVo matching the comment last bound.
        jsonVo = gson.toJson(vo);

        headImg.setUserVO(vo.user);
        name.setText(vo.user.nick_name);
        commentContext.setText(vo.content);

        commentTime.setText(DateUtils.timeLogic(vo.created_time));
        // Reply previews appear only when the nested result list has at least one item; otherwise
        // both the group and the "more" line are hidden.
        if (vo.replies != null && vo.replies.results != null && vo.replies.results.size() > 0) {
            commentGroup.setVisibility(VISIBLE);

            ReplyInnerResult innerResult1 = vo.replies.results.get(0);
            // The first preview is filled only when that reply and its user both exist.
            if (innerResult1 != null && innerResult1.user != null) {
                clickSpan2(innerResult1, comment1);
            }

            if (vo.replies.results.size() > 1) {
                comment2.setVisibility(VISIBLE);
                ReplyInnerResult innerResult2 = vo.replies.results.get(1);
                // clickSpan2 returns early on its own when this reply has no user.
                clickSpan2(innerResult2, comment2);
            } else {
                comment2.setVisibility(GONE);
            }

            if (vo.replies.results.size() > 2) {
                commentMore.setVisibility(VISIBLE);
                // The count shown is vo.replies.count, not the size of results. With 3 results and
                // a count of 12, the line reads "共12条回复 >". The line appears only when results
                // hold more than the two previews shown.
                commentMore.setText(String.format(Locale.getDefault(), "共%d条回复 >", vo.replies.count));
            } else {
                commentMore.setVisibility(GONE);
            }
        } else {
            commentGroup.setVisibility(GONE);
            commentMore.setVisibility(GONE);
        }
    }

    /**
     * Colours only the "nickname:" prefix white and puts the text on comment1. Unlike the
     * clickSpan methods, it adds no tap handling and no movement method.
     */
    public void colorSpan1(ReplyInnerResult vo1){
        String name = vo1.user.nick_name + ":";
        String ctStr = vo1.content;

        Spannable spannable1 = Spannable.Factory.getInstance()
                .newSpannable(name + ctStr);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.white));
        spannable1.setSpan(colorSpan1, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comment1.setText(spannable1);
    }

    private void clickSpan1(final ReplyInnerResult vo1) {
        String name = vo1.user.nick_name + ":";
        String ctStr = vo1.content;

        Spannable spannable1 = Spannable.Factory.getInstance()
                .newSpannable(name + ctStr);

        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickNameJumpTo(vo1.user.getIdentity(), vo1.user.id);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommentDetailsVC.startVC(context, jsonVo, type, objId, fromArticle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.c8989A1)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, name.length(), spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        comment1.setMovementMethod(LinkMovementMethod.getInstance());
        comment1.setText(spannable1);
    }

    /**
     * Builds "name:content", or "name 回复 target:content" when there is a to_user, and adds up to
     * three click spans. For user Amy, to_user Bob and content hi, the text is "Amy 回复 Bob:hi" (13
     * chars). nameEnd is 4 (covering "Amy "), start is 7 and end is 11 (covering "Bob:"), and the
     * detail span runs 11..13; "回复 " at 4..7 has no span. Without a to_user, "Amy:hi" gives a name
     * span of 0..4 and a detail span of 4..6.
     */
    private void clickSpan2(final ReplyInnerResult vo2, TextView textView) {
        if (vo2.user == null)
            return;

        String strToTal = vo2.user.nick_name + ":" + vo2.content;
        int start = 0;
        // The +1 includes the character after the nickname: the colon, or the space before "回复"
        // when a target exists.
        int nameEnd = vo2.user.nick_name.length() + 1;
        int end = nameEnd;

        if (vo2.to_user != null) {
            strToTal = vo2.user.nick_name + " 回复 " + vo2.to_user.nick_name + ":" + vo2.content;
            start = (vo2.user.nick_name + " 回复 ").length();
            // end is placed just after the target's name and colon, which is where the grey
            // content span begins.
            end = vo2.to_user.nick_name.length() + start + 1;
        }

        Spannable spannable1 = Spannable.Factory.getInstance()
                .newSpannable(strToTal);

        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickNameJumpTo(vo2.user.getIdentity(), vo2.user.id);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both name spans are drawn white with no underline; the content span below uses
                // the grey colour resource.
                ds.setColor(getResources().getColor(R.color.white)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (vo2.to_user != null) {
            spannable1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickNameJumpTo(vo2.to_user.getIdentity(), vo2.to_user.id);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.white)); //设置文字颜色
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommentDetailsVC.startVC(context, jsonVo, type, objId, fromArticle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.c8989A1)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, end, strToTal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpans on this TextView receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable1);
    }

    private void clickNameJumpTo(int type, int userId) {
        BoxerUserVC.startVC(context, userId);
    }
}
