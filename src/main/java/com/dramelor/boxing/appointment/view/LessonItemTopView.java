/*
 * Builds the top section of a boxer's open-lesson page: a header with order count and location,
 * the booking deadline and club, the average score, one row per offered lesson, and the boxer's
 * profile with introduction, experience, a competition video and honor certificates. setData and
 * setBoxerAuthInfo work independently and each stores its result in a field that later click
 * handlers read. Tapping the club text opens the club detail screen, the header avatar goes to the
 * JumpToUserInterface, the video thumbnail starts the video player, and a certificate passes its
 * index and the image list to the LookBigImgInterface.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.result.BoxerOpenLessonResult;
import com.dramelor.boxing.appointment.vc.BoxingClubDetailVC;
import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.matchs.view.LoadImageView;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class LessonItemTopView extends BaseFrameLayout{
    @InjectView(id = R.id.lesson_waiting_head_view)
    AppointmentHeadView headView;
    @InjectView(id = R.id.lesson_waiting_dead_line)
    TextView deadLine;
    @InjectView(id = R.id.lesson_waiting_location)
    TextView quanguan;
    @InjectView(id = R.id.lesson_head_pinglun)
    TextView pingfen;
    @InjectView(id = R.id.lesson_head_show_no_comments)
    LinearLayout noCommentsView;
    @InjectView(id = R.id.lesson_lesson_details_group)
    LinearLayout lessGroup;

    @InjectView(id = R.id.lesson_details_ps)
    TextView jianjie;
    @InjectView(id = R.id.ll_exp)
    LinearLayout expLayout;
    @InjectView(id = R.id.lesson_details_ward)
    TextView jinli;
    @InjectView(id = R.id.lesson_video_group)
    LinearLayout videoGroup;
    @InjectView(id = R.id.lesson_video_img)
    ImageView videoBtn;
    @InjectView(id = R.id.lesson_details_flexbox)
    FlexboxLayout flexboxLayout;
    @InjectView(id = R.id.ll_honor)
    LinearLayout honorLayout;

    private Context mContext;
    /**
     * Set by setData; until then the club text's click does nothing.
     */
    private BoxerOpenLessonResult openLessonResult;
    private LookBigImgInterface imgInterface;
    /**
     * Without image or user callbacks, certificate and avatar taps are ignored.
     */
    public LessonItemTopView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private JumpToUserInterface jumpToUserInterface;

    public LessonItemTopView(Context context,  LookBigImgInterface imgInterface) {
        super(context, null);
        this.mContext = context;
        this.imgInterface = imgInterface;
        init();
    }

    public LessonItemTopView(Context context, LookBigImgInterface imgInterface, JumpToUserInterface jumpToUserInterface) {
        super(context, null);
        this.mContext = context;
        this.imgInterface = imgInterface;
        this.jumpToUserInterface = jumpToUserInterface;
        init();
    }

    private void init(){
        // Inflates the layout and binds the annotated fields; this must run before any field is
        // used, including the listener set just after.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.lesson_head_layout, this,true);
        autoInjectAllFields(mContentView);
        quanguan.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(openLessonResult != null){
                    BoxingClubDetailVC.startVC(mContext, openLessonResult.club_id);
                }
            }
        });
    }

    /**
     * true hides the no-comments placeholder, false shows it.
     */
    public void noComments(boolean isVis){
        if(isVis)
            noCommentsView.setVisibility(GONE);
        else
            noCommentsView.setVisibility(VISIBLE);
    }

    public void setData(BoxerOpenLessonResult vo){
        if(vo == null)
            return;
        openLessonResult = vo;
        headView.setOrder_count(vo.order_count);
        // The location reads as the club city followed, in parentheses, by BaiDuMapManager's
        // distance text for the club's longitude and latitude.
        headView.setLocation(vo.club_city+"("+ BaiDuMapManager.getDistanceString(vo.club_longitude, vo.club_latitude) +")");
        deadLine.setText("  约单有效期至："+openLessonResult.validity);
        quanguan.setText( "  约单拳馆:" + openLessonResult.club_name + "(" + openLessonResult.club_address + ")");
        // A null or empty average score is shown as 0 rather than left blank.
        if(TextUtils.isEmpty(openLessonResult.avg_score))
            pingfen.setText("0"+"分");
        else
            pingfen.setText(openLessonResult.avg_score+"分");
        // Lesson rows are rebuilt on every call: old rows are removed and one LessonItemView is
        // added per entry of results, in list order.
        lessGroup.removeAllViews();
        for(OpenLessonVO vo1 : openLessonResult.results){
            LessonItemView view = new LessonItemView(mContext);
            view.setData(vo1);
            lessGroup.addView(view);
        }
    }

    private SpecialUerInfoResult boxerAuthInfo;
    /**
     * A result that is null or lacks boxer_info is not stored; the method then returns before
     * touching any view, leaving earlier content and the stored reference as they were.
     */
    public void setBoxerAuthInfo(SpecialUerInfoResult boxerAuthResult){
        if(boxerAuthResult == null || boxerAuthResult.boxer_info == null)
            return;
        boxerAuthInfo = boxerAuthResult;
        headView.setUerInfoResultData(boxerAuthInfo);
        // A new listener is set on each accepted call, replacing the earlier one; it reads
        // boxerAuthInfo at tap time, so it uses the latest stored result.
        headView.header.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(jumpToUserInterface != null){
                    jumpToUserInterface.jumpToUser(4, boxerAuthInfo.user_id);
                }
            }
        });
        jianjie.setText(boxerAuthInfo.boxer_info.introduction);
        // The experience block is hidden for null or empty text and shown again otherwise, so a
        // reused view follows the current result.
        if(TextUtils.isEmpty(boxerAuthInfo.boxer_info.experience)){
            expLayout.setVisibility(GONE);
        }else {
            expLayout.setVisibility(VISIBLE);
            jinli.setText(boxerAuthInfo.boxer_info.experience);
        }

        // The video group is hidden first and shown only when a video URL exists, so an earlier
        // result's video does not linger; the URL is copied into a final local for the listener.
        videoGroup.setVisibility(GONE);
        if(!TextUtils.isEmpty(boxerAuthInfo.boxer_info.competition_video)){
            videoGroup.setVisibility(VISIBLE);
            final String videoUrl = boxerAuthInfo.boxer_info.competition_video;
            ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(videoUrl), videoBtn, R.mipmap.no_img_defalut_2x, 0);
            videoBtn.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Playback uses fullApiUrl of the stored value, while the thumbnail above uses
                    // videoThumbUrl.
                    VideoPlayerVC.startActivity(mContext, StringUtils.fullApiUrl(videoUrl));
                }
            });
        }
        initImg(boxerAuthInfo.boxer_info.honor_certificate_images);
    }

    /**
     * A null or empty list hides the whole honor section and returns before the grid is touched.
     */
    private void initImg(ArrayList<String> list){
        if(list != null && list.size() > 0){
            honorLayout.setVisibility(VISIBLE);
        }else {
            honorLayout.setVisibility(GONE);
            return;
        }
        int count = list.size();
        FlexBoxLayoutClick click = new FlexBoxLayoutClick();
        flexboxLayout.removeAllViews();
        // Each certificate is a third of the width left after a 48dp inset and two 12dp gaps, and
        // 0.66 of that high, truncated. On a 1080px screen where dip2px(48) is 144 and dip2px(12)
        // is 36, itemWidth is 936, width is (936 - 72) / 3 = 288 and height is (int) 190.08 = 190.
        int itemWidth = PhoneHelper.getScreenWidth(mContext) - PhoneHelper.dip2px(48);
        int dp12 = PhoneHelper.dip2px(12);
        int width = (itemWidth - dp12 * 2) / 3;
        int height = (int) (width * 0.66);
        for (int i = 0; i < count; i++) {
            LoadImageView img = new LoadImageView(mContext);
            img.setImgUrl(StringUtils.imageThumbUrl(list.get(i)));
            img.setTag(i);
            img.setOnClickListener(click);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int py1 = dp12;
            // Every third image (indices 2, 5, 8 and on) drops its right margin so each row of
            // three ends flush.
            if((i+1)%3 == 0){
                py1 = 0;
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, height);
            layoutParams.setMargins(0, 0, py1, dp12);
            img.setLayoutParams(layoutParams);
            flexboxLayout.addView(img);
        }
    }

    /**
     * Shared by all certificate images; it recovers the index from the view tag and sends it with
     * the stored certificate list.
     */
    private class FlexBoxLayoutClick implements OnClickListener{
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if(imgInterface != null)
                imgInterface.showImg(StringUtils.valueOfInt(v.getTag().toString()), boxerAuthInfo.boxer_info.honor_certificate_images);
        }
    }
}
