/*
 * Renders the header of one feed post: author avatar and name, a follow or delete control,
 * relative time, text whose first link is tappable, and either an image grid or a video thumbnail.
 * The constructor inflates the layout, binds the injected views and wires every click handler
 * once. setData then fills the views and stores the item in hotVO, which each handler reads when
 * tapped. Follow, delete and image taps go to the PreImgFollowZanInterface given through
 * setListener. Header taps open the author's page, and the play button starts the video player
 * directly.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.DateUtils;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.LoadImageView;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 默认显示用户信息
 */
public class DynamicHeadItem extends BaseFrameLayout {

    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime;
    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext;
    //图片显示 flexBoxLayout
    @InjectView(id = R.id.flex_box_Layout)
    FlexboxLayout flexboxLayout;
    @InjectView(id = R.id.btn_delete)
    public TextView delete;
    //视频显示
    @InjectView(id = R.id.video_groups)
    FrameLayout frameImg;
    // 处理User部分
    @InjectView(id = R.id.comment_item_header_img)
    public RoundImageView headImg;
    @InjectView(id = R.id.comment_item_name)
    TextView name;
    //播放视频Btn
    @InjectView(id = R.id.comment_video_img_btn)
    ImageView videoBtn;
    //视频图片
    @InjectView(id = R.id.comment_video_img)
    ImageView videoImg;
    // 关注过的图片
    @InjectView(id = R.id.follow_img_btn)
    public ImageView followImg;

    //点击用户部分
    @InjectView(id = R.id.ll_head_area)
    LinearLayout headArea;

    /**
     * This holds the item last passed to setData, null included. Click handlers read it at tap
     * time, so a reused view always acts on its current item.
     */
    private HotVO hotVO;
    /**
     * This is the context the view was built with. It is used to create image tiles, measure the
     * screen width and start activities.
     */
    private Context context;

    /**
     * This may stay null. Follow, delete and image taps then do nothing.
     */
    private PreImgFollowZanInterface<HotVO> preImgFollowZanInterface;

    public DynamicHeadItem(Context context) {
        this(context, null);
    }

    /**
     * The order matters. Listeners and initView dereference injected fields, so they must run
     * after inflation and autoInjectAllFields, or they would throw NullPointerException.
     */
    public DynamicHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dynamic_head_item_cell, this, true);
        autoInjectAllFields(mContentView);
        setupListeners();
        initView();
    }

    public void setListener(PreImgFollowZanInterface<HotVO> preInterface) {
        preImgFollowZanInterface = preInterface;
    }

    private void setupListeners() {
        followImg.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (preImgFollowZanInterface != null) {
                    // The follow button passes false and 0. The delete button below reuses
                    // clickFollow and passes true instead.
                    preImgFollowZanInterface.clickFollow(hotVO, false, 0);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (preImgFollowZanInterface != null) {
                    preImgFollowZanInterface.clickFollow(hotVO, true, 0);
                }
            }
        });

        headArea.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tap only opens the user page when setData has stored an item with a non-null
                // user.
                if (hotVO != null && hotVO.user != null) {
                    BoxerUserVC.startVC(getContext(), hotVO.user.id);
                }
            }
        });
    }


    /**
     * Callers pass whether the user is followed: a followed user shows the default image and
     * another the "ok" image, as in FindItemCell.
     */
    private void setFollowed(boolean isFollow) {
        // This makes the button visible again, because setData hides followImg before choosing
        // which control to show.
        followImg.setVisibility(View.VISIBLE);
        if (isFollow) {
            followImg.setBackgroundResource(R.mipmap.follow_default_2x);
        } else {
            followImg.setBackgroundResource(R.mipmap.follow_ok_2x);
        }
    }

    /**
     * Visibility of follow and delete is reset on every call because the view may be rebound to
     * another item. A null vo is stored but leaves every view showing the previous item.
     */
    public void setData(HotVO vo) {

        this.hotVO = vo;

        if (hotVO != null) {

            // INVISIBLE keeps the button's space in the row, and it stays that way when the item
            // has no user.
            followImg.setVisibility(INVISIBLE);
            delete.setVisibility(GONE);

            if (hotVO.user != null) {

                if (UserAccountVO.sharedInstance().isLogin()) {

                    // The author id and the logged-in user_id are compared as strings, ignoring
                    // case. For example, 42 and 42 both become "42" and match, so your own post
                    // shows delete instead of follow.
                    if (String.valueOf(hotVO.user.id).equalsIgnoreCase(UserAccountVO.sharedInstance().getPersonalInfo().user_id + "")) {
                        followImg.setVisibility(GONE);
                        delete.setVisibility(VISIBLE);
                    } else {
                        setFollowed(hotVO.user.is_following);
                    }
                } else {
                    // A logged-out viewer always gets setFollowed(false).
                    setFollowed(false);
                }

                headImg.setUserVO(hotVO.user);
                name.setText(hotVO.user.nick_name);
            }


            commentTime.setText(DateUtils.timeLogic(hotVO.created_time));

            EmojiFontManger.setFontsTypeface(commentContext);
            clickSpan(hotVO.content, commentContext);


            // Only types 0, 1 and 2 are handled. Any other value leaves both the image grid and
            // the video frame as the previous binding left them.
            switch (hotVO.getMsg_type()) {
                case 0://純文字
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(GONE);
                    break;
                case 1://圖片加文字
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(VISIBLE);

                    // A type-1 item with no images keeps whatever tiles the flexbox already holds,
                    // since only initImg removes them.
                    if (hotVO.images != null && hotVO.images.size() > 0) {
                        initImg();
                    }
                    break;
                case 2://影片加文字
                    frameImg.setVisibility(VISIBLE);
                    flexboxLayout.setVisibility(GONE);
                    ImageLoader.getInstance()
                            .displayImage(StringUtils.videoThumbUrl(hotVO.video), videoImg, R.mipmap.no_match_signup_default_2x,3);
                    break;
            }
        }
    }

    /**
     * This expects hotVO and hotVO.images to be non-null, and it builds square tiles, three per
     * row. For example, with a 1080 px screen where dip2px(48) is 144 and dip2px(12) is 36,
     * contentW is 936. Each tile is then (936 - 72) / 3 - 2 = 286 px.
     */
    public void initImg() {
        flexboxLayout.setVisibility(View.VISIBLE);
        frameImg.setVisibility(View.GONE);
        int size = hotVO.images.size();
        FlexBoxLayoutClick click = new FlexBoxLayoutClick();
        String imgUrl;
        // Old tiles are removed so that rebinding a reused view does not append a second set.
        flexboxLayout.removeAllViews();
        int marginW = PhoneHelper.dip2px(12);
        int contentW = PhoneHelper.getScreenWidth(context) - PhoneHelper.dip2px(48);
        // The arithmetic leaves room for three tiles and the two marginW gaps between them, minus
        // 2 px per tile.
        int eachItemW = (contentW - marginW*2) / 3 - 2;
        int eachItemH = (contentW - marginW*2) / 3 - 2;
        LoadImageView view = null;

        for (int i = 0; i < size; i++) {
            imgUrl = StringUtils.imageThumbUrl(hotVO.images.get(i));
            view = new LoadImageView(context);
            view.setImgUrl(imgUrl);
            // The tag stores the tile's index. FlexBoxLayoutClick reads it back to tell showImg
            // which image was tapped.
            view.setTag(i);
            view.setOnClickListener(click);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 每行第三张图片不留右边距
            int rightMargin = marginW;
            // Indexes 2, 5, 8 and so on end a row, so they get no right margin and the row fits
            // contentW.
            if (((i + 1)  % (3)) == 0){
                rightMargin = 0;
            }
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(eachItemW, eachItemH);
            layoutParams.setMargins(0,0,rightMargin,marginW);
            view.setLayoutParams(layoutParams);
            flexboxLayout.addView(view);
        }
    }

    private void initView() {
        // 视频播放按钮监听
        videoBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // hotVO.video is read at tap time, so the video of the currently bound item plays.
                VideoPlayerVC.startActivity(context, StringUtils.fullApiUrl(hotVO.video));
            }
        });

    }

    //Flexbox 图片点击监听
    private class FlexBoxLayoutClick implements OnClickListener{

        @Override
        @Instrumented
        public void onClick(View v) {
            // One instance serves every tile. The index comes from the tile's tag, converted
            // through its string form.
            VdsAgent.onClick(this, v);
            if (preImgFollowZanInterface != null) {
                preImgFollowZanInterface.showImg(hotVO, StringUtils.valueOfInt(v.getTag().toString()));
            }
        }
    }

    /**
     * Splits the text into the part before the first URL that isValidUrlFind returns (text1), the
     * URL itself, and the part after it (text2). The surrounding text is colored white and the URL
     * becomes a tappable span. Empty text clears the TextView.
     */
    private void clickSpan(final String  texts, TextView textView){
        if (!TextUtils.isEmpty(texts)){
            // An empty result means no link was found. The whole text then becomes text1 and no
            // clickable span is added.
            final String urlStr = StringUtils.isValidUrlFind(texts);
            String text1 = null;
            String text2 = null;
            boolean isAllUrl = false;
            boolean isClick = false;
            final int totalLength = texts.length();
            if (TextUtils.isEmpty(urlStr)){
                text1 = texts;
            }else {
                isClick = true;
                // When the text is only the link, only the clickable span is applied.
                if (texts.equals(urlStr)){
                    isAllUrl = true;
                }else if(texts.lastIndexOf(urlStr) == 0){//url位置在最开始
                    text1 = null;
                    text2 = texts.substring(urlStr.length(),totalLength);
                }else if (texts.lastIndexOf(urlStr) + urlStr.length() == totalLength){//url位置在最后
                    text1 = texts.substring(0,texts.lastIndexOf(urlStr));
                }else {
                    text1 = texts.substring(0,texts.lastIndexOf(urlStr));
                    text2 = texts.substring(text1.length() + urlStr.length() - 1,texts.length());
                }
            }
            // Spans are set by index on a copy of the full text, so text1, the link and text2 are
            // never reassembled.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(texts);
            if (!isAllUrl && !TextUtils.isEmpty(text1)){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
                //设置前景色
                spannable.setSpan(foregroundColorSpan, 0,  text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isClick){
                // The link span starts right after text1. In "see a.com now", text1 is "see ", so
                // the span covers indexes 4 to 9.
                int start = 0;
                if (!TextUtils.isEmpty(text1)){
                    start = text1.length();
                }
                //设置点击事件
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    @Instrumented
                    public void onClick(View widget) {
                        VdsAgent.onClick(this, widget);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = null;
                        if(!urlStr.startsWith("http")){
                            content_url = Uri.parse("http://" + urlStr);
                            intent.setData(content_url);
                        } else{
                            content_url = Uri.parse(urlStr);
                            intent.setData(content_url);
                        }
                        context.startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Link text is drawn in c8989A1 with no underline, overriding the default
                        // link styling.
                        ds.setColor(getResources().getColor(R.color.c8989A1));
                        ds.setUnderlineText(false);
                    }
                }, start, start + urlStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(text2)){
                // The white span covers the last end characters of the text. end is text2's full
                // length when there is no text1, and one less otherwise.
                int end = text2.length()-1;
                if (TextUtils.isEmpty(text1)){
                    end = text2.length();
                }
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
                //设置前景色
                spannable.setSpan(foregroundColorSpan, totalLength-end,  totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan. Without
            // it, the link would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannable);
        } else {
            // Null or empty content clears any text left from a previous binding.
            textView.setText("");
        }
    }

}
