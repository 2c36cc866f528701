/*
 * Renders one feed post (HotVO) as a list row: author, time, text, like, comment and forward
 * counters, and either an image grid or a video thumbnail depending on the post's message type.
 * Construction inflates the layout, prepares the like icons and wires every tap handler once.
 * setData may then bind any post and position. Taps go to the profile, the detail screen, the
 * video player or the share dialog directly. Follow, delete, like and image-preview taps go to the
 * PreImgFollowZanInterface callback with the current post and index.
 */
package com.dramelor.boxing.find.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.DateUtils;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.ShareDialog;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.vc.DynamicDetailVC;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.LoadImageView;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Locale;

public class FindItemCell extends BaseFrameLayout{
    /**
     * Corner radius handed to ImageLoader when drawing the video thumbnail in setData.
     */
    private final static int imgRadius = 3;

    @InjectView(id = R.id.comment_item_header_img)
    RoundImageView headImg;

    @InjectView(id = R.id.comment_item_name)
    TextView name;

    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime;

    @InjectView(id = R.id.video_groups)
    FrameLayout frameImg;

    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext;

    @InjectView(id = R.id.flex_box_Layout)
    FlexboxLayout flexboxLayout;

    @InjectView(id = R.id.comment_video_img_btn)
    ImageView videoBtn;

    @InjectView(id = R.id.comment_video_img)
    ImageView videoImg;

    @InjectView(id = R.id.comment_pl_comment_zan)
    TextView zanTimes;

    @InjectView(id = R.id.comment_pl_comment_num)
    TextView commentTimes;

    @InjectView(id = R.id.comment_pl_other_btn)
    TextView otherBtn;

    @InjectView(id = R.id.follow_img_btn)
    ImageView followImg;

    @InjectView(id = R.id.btn_delete)
    TextView delete;

    private Context context;

    /**
     * Receives follow, delete, like and image-preview taps. It stays null when built with the
     * one-argument constructor, and then those taps do nothing because each handler checks for
     * null first.
     */
    private PreImgFollowZanInterface<HotVO> imgInterface;
    /**
     * Post and list position from the latest setData. The click handlers read them at tap time, so
     * they act on whichever post is currently bound; index stays -1 until setData runs.
     */
    private HotVO hotVO = null;
    private int index = -1;

    /**
     * Forwarded to ShareDialog.setType when the share button is tapped; null until setType is
     * called.
     */
    private String type = null;

    /**
     * Like-state icons built once in initParam with explicit bounds, so they work with
     * setCompoundDrawables, which relies on bounds, as well as with
     * setCompoundDrawablesWithIntrinsicBounds.
     */
    private Drawable drawableZan, drawableDef;

    public FindItemCell(Context context) {
        super(context);
        this.context = context;
        initParam();
    }

    public FindItemCell(Context context, PreImgFollowZanInterface<HotVO> imgInterface){
        super(context, null);
        this.context=context;
        this.imgInterface=imgInterface;
        initParam();
    }

    public void setType(String type) {
        this.type = type;
    }

    private void initParam() {
        // The layout is inflated and attached to this view before autoInjectAllFields runs, so the
        // annotated fields can be resolved from it; every later step uses those fields.
        mContentView = LayoutInflater.from(context).inflate(R.layout.find_fragment_item_cell, this, true);
        autoInjectAllFields(mContentView);
        // The drawables must be ready before initView, whose setCompoundDrawables call on zanTimes
        // uses the bounds of drawableZan set here.
        drawableZan = this.getResources().getDrawable(R.mipmap.comment_zan_icon_2x);
        drawableZan.setBounds(0, 0, drawableZan.getMinimumWidth(), drawableZan.getMinimumHeight());
        drawableDef = this.getResources().getDrawable(R.mipmap.comment_zandef_icon_2x);
        drawableDef.setBounds(0, 0, drawableDef.getMinimumWidth(), drawableDef.getMinimumHeight());
        initView();
    }

    /**
     * Binds a post to this row. A null vo still replaces hotVO and index but leaves every view as
     * it was.
     */
    public void setData(HotVO vo, int pos) {
        hotVO = vo;
        index = pos;
        if (hotVO != null) {
            // Follow and delete are reset first so state from an earlier call on the same cell
            // does not carry over; if the post has no user they stay hidden.
            followImg.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.GONE);
            if (hotVO.user != null) {
                if(UserAccountVO.sharedInstance().isLogin()) {
                    // A post by the logged-in user shows delete instead of follow, other authors
                    // show their follow state, and a logged-out viewer sees the not-following
                    // state.
                    if (hotVO.user.id == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                        followImg.setVisibility(View.GONE);
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        setFollowed(hotVO.user.is_following);
                    }
                }
                else{
                    setFollowed(false);
                }
                headImg.setUserVO(hotVO.user);
                name.setText(hotVO.user.nick_name);
            }
            commentTime.setText(DateUtils.timeLogic(hotVO.created_time));
            // Null or empty content hides the text view rather than leaving a blank line.
            if(!TextUtils.isEmpty(hotVO.content)) {
                commentContext.setVisibility(VISIBLE);
                EmojiFontManger.setFontsTypeface(commentContext);
                commentContext.setText(hotVO.content);
            } else {
                commentContext.setVisibility(GONE);
            }
            // A zero count shows a label instead of a number. Both forms start with two spaces to
            // keep the text apart from the left icon, e.g. like_count 12 shows "  12" and
            // like_count 0 shows the like label.
            zanTimes.setText(hotVO.like_count == 0 ? "  " + "点赞" : String.format(Locale.getDefault(), "  %d", hotVO.like_count));
            // Liked posts get the filled icon and highlight color, others the default icon and the
            // grey color.
            if (hotVO.is_like) {
                zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawableZan, null, null, null);
                zanTimes.setTextColor(getResources().getColor(R.color.cF95962));
            } else {
                zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawableDef, null, null, null);
                zanTimes.setTextColor(getResources().getColor(R.color.c8989A1));
            }
            // Comment and forward counters follow the same zero-label rule as likes.
            commentTimes.setText(hotVO.comment_count == 0 ? "  " + "评论" : String.format(Locale.getDefault(), "  %d", hotVO.comment_count));
            otherBtn.setText(hotVO.forward_count == 0 ? "  " + "转发" : String.format(Locale.getDefault(), "  %d", hotVO.forward_count));

            // 0: text only, 1: images, 2: video
            switch (hotVO.getMsg_type()) {
                // A msg_type outside 0 to 2 matches no case, so both containers keep whatever
                // visibility they had.
                case 0: {
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(GONE);
                }
                break;
                case 1: {
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(VISIBLE);
                    if( hotVO.images != null && hotVO.images.size() > 0 ) {
                        initImg();
                    }
                }
                break;
                case 2: {
                    frameImg.setVisibility(VISIBLE);
                    flexboxLayout.setVisibility(GONE);
                    ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(hotVO.video), videoImg, R.mipmap.no_match_signup_default_2x, imgRadius);
                }
                break;
            }
        }
    }

    /**
     * Shows the follow button and picks its background from the flag. This is the only place that
     * makes followImg visible again after initView or setData hides it.
     */
    private void setFollowed(boolean isFollow) {
        followImg.setVisibility(VISIBLE);
        if (isFollow) {
            followImg.setBackgroundResource(R.mipmap.follow_default_2x);
        } else {
            followImg.setBackgroundResource(R.mipmap.follow_ok_2x);
        }
    }

    /**
     * Rebuilds the grid from scratch, one LoadImageView per image. One image is full width, 2 or 4
     * images go two per row, and any other count goes three per row.
     */
    private void initImg() {
        int count = hotVO.images.size();
        FindItemCell.FlexBoxLayoutClick click = new FindItemCell.FlexBoxLayoutClick();
        flexboxLayout.removeAllViews();

        // px1dp is the gap between tiles; itemWC is the usable row width, which is the screen
        // width minus a fixed side inset.
        int px1dp = PhoneHelper.dip2px(12);
        int itemWC = PhoneHelper.getScreenWidth(context) - PhoneHelper.dip2px(48);
        // Three tiles plus two gaps must fit in itemWC, and the extra 2 px per tile absorbs
        // rounding. With itemWC 300 and px1dp 12: (300 - 24) / 3 - 2 = 90, and 3*90 + 2*12 = 294,
        // which fits.
        int itemW1 = (itemWC - px1dp * 2) / 3 - 2;
        int itemH1= (itemWC - px1dp * 2) / 3 - 2;
        if(count == 2 || count == 4){
            // Two per row with the same numbers gives (300 - 12) / 2 - 2 = 142, and the tile is
            // kept square.
            itemW1 = (itemWC - px1dp) / 2 - 2;
            itemH1 = itemW1;
        }
        else if(count == 1) {
            itemW1 = itemWC;
            // A single image spans the full width at a 0.62 height ratio, e.g. 300 wide gives
            // (int) 186.0 = 186 high.
            itemH1 = (int)(itemWC * 0.62);
        }

        for (int i = 0; i < count; ++i) {
            String imgUrl = StringUtils.imageThumbUrl(hotVO.images.get(i));
            LoadImageView imgLayout = new LoadImageView(context);
            imgLayout.setImgUrl(imgUrl);
            // The tile's index is stored as its tag so the shared FlexBoxLayoutClick can tell
            // which image was tapped.
            imgLayout.setTag(i);
            imgLayout.setOnClickListener(click);
            imgLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each tile gets the gap below and to its right unless it ends a row.
            int right = px1dp, bottom = px1dp;

            // the last image of each row gets no right margin
            if(count == 2 || count == 4) {
                // In two-per-row layouts the row ends are indices 1 and 3; in three-per-row
                // layouts they are 2, 5 and 8. A count of 1 falls in neither branch and keeps its
                // right margin.
                if(i == 1 || i == 3) {
                    right = 0;
                }
            }
            else if(count == 3 || count > 4) {
                if (i == 2 || i == 5 || i == 8) {
                    right = 0;
                }
            }

            FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(itemW1, itemH1);
            param.setMargins(0, 0, right, bottom);
            imgLayout.setLayoutParams(param);
            flexboxLayout.addView(imgLayout);
        }
    }

    /**
     * Runs once from initParam to set the initial hidden state and wire all tap handlers. The
     * handlers read hotVO and index when tapped instead of capturing them, so they need no
     * rewiring when setData binds another post.
     */
    private void initView() {
        followImg.setVisibility(INVISIBLE);
        delete.setVisibility(INVISIBLE);
        zanTimes.setCompoundDrawables(drawableZan, null, null, null);
        // One listener instance serves the avatar, the name and the time, so all three open the
        // same author profile.
        GoPersionInfoVCClick vcClick = new GoPersionInfoVCClick();
        headImg.setOnClickListener(vcClick);
        name.setOnClickListener(vcClick);
        commentTime.setOnClickListener(vcClick);
        videoBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Plays the video from the URL that StringUtils.fullApiUrl builds from the post's
                // video field.
                VideoPlayerVC.startActivity(context, StringUtils.fullApiUrl(hotVO.video));
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (imgInterface != null) {
                    // Delete reuses clickFollow with true as the second argument. The follow
                    // button below passes false, and that flag is how the callback tells the two
                    // apart.
                    imgInterface.clickFollow(hotVO, true, index);
                }
            }
        });
        followImg.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (imgInterface != null) {
                    imgInterface.clickFollow(hotVO, false, index);
                }
            }
        });
        commentContext.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Tapping the text, the video thumbnail or the comment counter opens the post's
                // detail screen by its id.
                DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
            }
        });
        videoImg.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
            }
        });
        otherBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Caches the post author in ChatInfoVO before sharing. Skipped when hotVO.user
                // is null.
                if (hotVO.user != null) {
                    ChatUserVO vo=ChatInfoVO.sharedInstance().getUser(String.valueOf(hotVO.user.id));
                    if(vo==null){
                        vo=new ChatUserVO(hotVO.user);
                        ChatInfoVO.sharedInstance().addUser(vo);
                    }
                }
                // The context is cast to AppBaseActivity, so this cell must be created with such
                // an activity as its context, or the share tap throws ClassCastException.
                ShareDialog dialog = new ShareDialog((AppBaseActivity)context, hotVO, true);
                dialog.setType(type);
                dialog.show();
                int shown = 0;
                if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                    shown = 1;
                }
                if (shown == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    shown = 1;
                }
                if (shown == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    shown = 1;
                }
                if (shown == 0 && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            }
        });
        commentTimes.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                new Gson();
                DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
            }
        });
        zanTimes.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (imgInterface != null) {
                    // Toggling the like is left to the callback; this row redraws its like icon
                    // and count only when setData is called again.
                    imgInterface.clickZan(hotVO, index);
                }
            }
        });
    }

    private void clickSpan(String span, TextView contentTV) {
        if (TextUtils.isEmpty(span)) {
            return;
        }
        String url = StringUtils.isValidUrlFind(span);
        String sub1 = null;
        String sub2 = null;
        boolean allIsUrl = false;
        boolean hadImg = false;
        int length = span.length();
        if (!TextUtils.isEmpty(url)) {
            hadImg = true;
            if (span.equals(url)) {
                allIsUrl = true;
            } else {
                if (span.lastIndexOf(url) == 0) {
                    sub1 = null;
                    sub2 = span.substring(url.length(), length);
                } else {
                    int url_end = span.lastIndexOf(url) + url.length();
                    if (url_end == length) {
                        sub1 = span.substring(0, span.lastIndexOf(url));
                    } else {
                        sub1 = span.substring(0, span.lastIndexOf(url));
                        int url2 = sub1.length() + url.length() - 1;
                        sub2 = span.substring(url2, span.length());
                    }
                }
            }
        } else {
            sub1 = span;
        }

        Spannable string = Spannable.Factory.getInstance().newSpannable(span);
        // 第一段
        if (!allIsUrl && !TextUtils.isEmpty(sub1)) {
            ClickableSpan s1 = new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.cDDDDEC));  // 设置文本颜色
                    ds.setUnderlineText(false);      // 去掉下划线
                }
            };
            string.setSpan(s1, 0, sub1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 链接
        if (hadImg) {
            int targetSub = 0;
            if (!TextUtils.isEmpty(sub1)) {
                targetSub = sub1.length();
            }
            ClickableSpan s1 = new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (!url.startsWith("http")) {
                        Uri content_url = Uri.parse("http://" + url);
                        intent.setData(content_url);
                    } else {
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                    }
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.c8989A1));  // 设置文本颜色
                    ds.setUnderlineText(false);      // 去掉下划线
                }
            };
            string.setSpan(s1, targetSub, targetSub + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//Spannable.SPAN_EXCLUSIVE_EXCLUSIVE 表示头尾不加文字
        }

        // 第三段
        if (!TextUtils.isEmpty(sub2)) {
            int sub_2_lenth = sub2.length() - 1;
            if (TextUtils.isEmpty(sub1)) {
                sub_2_lenth = sub2.length();
            }
            ClickableSpan s3 = new ClickableSpan() {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    new Gson();
                    DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.c8989A1));  // 设置文本颜色
                    ds.setUnderlineText(false);      // 去掉下划线
                }
            };
            string.setSpan(s3, length - sub_2_lenth, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        contentTV.setText(string);
    }

    /**
     * Opens the author's profile. Does nothing when hotVO.user is null.
     */
    private class GoPersionInfoVCClick implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (hotVO.user == null) {
                return;
            }
            hotVO.user.getIdentity();
            BoxerUserVC.startVC(context, hotVO.user.id);
        }
    }

    private class FlexBoxLayoutClick implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if(imgInterface != null) {
                // Turns the tag set in initImg back into the tapped image's index and passes it
                // with the post to the preview callback.
                imgInterface.showImg(hotVO, StringUtils.valueOfInt(view.getTag().toString()));
            }
        }
    }
}
