/*
 * Renders one lesson comment: the author's circular avatar, nickname, time, course name, text, a
 * star rating and a wrapping grid of thumbnails. setData fills every view from a LessonCommentVO
 * and keeps it in commentVO, which both click handlers read later. Tapping the avatar asks the
 * JumpToUserInterface to open the author, and tapping a thumbnail passes its index and the whole
 * image list to the LookBigImgInterface. Either callback may be null, in which case its taps are
 * ignored, and both can be supplied by constructor or setter.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.vo.LessonCommentVO;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.matchs.view.LoadImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class LessonItemCommentView extends BaseFrameLayout {
    @InjectView(id = R.id.lesson_head_header_img)
    ImageView headImg;
    @InjectView(id = R.id.lesson_head_header_name)
    TextView name;
    @InjectView(id = R.id.lesson_head_header_comment_time)
    TextView time;
    @InjectView(id = R.id.lesson_head_type)
    TextView matchType;
    @InjectView(id = R.id.lesson_head_comment_value)
    TextView commentContent;
    @InjectView(id = R.id.lesson_head_comment_rating)
    BoxRatingOnlyShowBar rating;
    @InjectView(id = R.id.lesson_lessons_comment_flex)
    FlexboxLayout flexboxLayout;
    @InjectView(id = R.id.lesson_head_comment_line)
    View line;
    private Context context;
    public LessonItemCommentView(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the two-argument constructor first, so inflation and field injection are done
     * before the callbacks are stored; the callbacks are only read at click time.
     */
    public LessonItemCommentView(Context context, JumpToUserInterface userInterface, LookBigImgInterface callback) {
        this(context, null);
        this.userInterface = userInterface;
        this.callback = callback;
    }
    private LessonCommentVO commentVO;
    public LessonItemCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation must come before autoInjectAllFields, which binds the annotated fields from
        // mContentView; the avatar listener below needs headImg already bound.
        mContentView = LayoutInflater.from(context).inflate(R.layout.lesson_head_comment_layout, this,true);
        autoInjectAllFields(mContentView);

        headImg.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // commentVO is read at tap time, so the user opened is the one from the latest
                // setData call.
                if(userInterface != null)
                    userInterface.jumpToUser(commentVO.user.getIdentity(), commentVO.user.id);
            }
        });
    }

    private JumpToUserInterface userInterface;
    private LookBigImgInterface callback;
    public void setShowBigImgInterface(LookBigImgInterface callback){
        this.callback = callback;
    }

    public void setJumpUserInterface(JumpToUserInterface userInterface){
        this.userInterface = userInterface;
    }

    public void setData(LessonCommentVO vo){
        if(vo == null){
            return;
        }
        this.commentVO = vo;
        ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(vo.user.avatar), headImg, R.mipmap.icon_default_avatar_3x);
        name.setText(vo.user.nick_name);
        time.setText(vo.created_time);
        matchType.setText(vo.course_name);
        commentContent.setText(vo.content);
        // The rating bar is given half of vo.score.
        rating.setStar(vo.score / 2);
        // Old thumbnails are cleared on every call so a reused view keeps no images from an
        // earlier comment; initImg then runs only for a non-empty list.
        flexboxLayout.removeAllViews();
        if(vo.images != null && vo.images.size() > 0)
            initImg(vo.images);
    }

    public void initImg(ArrayList<String> list){
        int count = list.size();
        flexboxLayout.setVisibility(VISIBLE);
        InFlexBoxLayoutClick click = new InFlexBoxLayoutClick();
        flexboxLayout.removeAllViews();
        int dp12 = PhoneHelper.dip2px(12);
        // Each thumbnail is a third of the width left after two 12dp gaps, minus 2px. On a 1080px
        // screen where dip2px(113) is 339 and dip2px(12) is 36, itemWidth is 741 and each image is
        // (741 - 72) / 3 - 2 = 221px square.
        int itemWidth = PhoneHelper.getScreenWidth(context) - PhoneHelper.dip2px(113);
        int width = (itemWidth - dp12 * 2) / 3 - 2;
        int height = (itemWidth - dp12 * 2) / 3 - 2;
        for (int i = 0; i < count; i++) {
            LoadImageView img = new LoadImageView(context);
            img.setImgUrl(StringUtils.imageThumbUrl(list.get(i)));
            // The list index goes into the tag so the one shared listener can tell which image was
            // tapped.
            img.setTag(i);
            img.setOnClickListener(click);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            int py1 = dp12;
            // The third and sixth images get no right margin so a row of three ends flush; every
            // other image, including any after the sixth, keeps the 12dp gap.
            if(i == 2 || i==5){
                py1 = 0;
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, height);
            layoutParams.setMargins(0, 0, py1, dp12);
            img.setLayoutParams(layoutParams);
            flexboxLayout.addView(img);
        }
    }

    /**
     * One instance serves all thumbnails; it turns the tag back into an int index and sends it
     * with commentVO.images.
     */
    private class InFlexBoxLayoutClick implements OnClickListener{
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if(callback != null)
                callback.showImg(StringUtils.valueOfInt(v.getTag().toString()), commentVO.images);
        }
    }

    public void setLineInVisible(){
        line.setVisibility(GONE);
    }
}
