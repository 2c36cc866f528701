/*
 * Builds one feed entry for a post held in a HotVO: author avatar and name, time, text, like,
 * comment and forward counts, and either an image grid or a video thumbnail. Construction inflates
 * the layout, injects the annotated views, prepares the two like icons and wires every click
 * listener once. setData then fills the views and stores the post and its list position, and the
 * listeners read both at click time. Image, like, follow and delete taps go to the optional
 * PreImgFollowZanInterface along with that position, while profile, detail, video and share taps
 * open screens directly. All listeners except the share button read the stored post without a null
 * check, so setData is expected to run before the cell is tapped.
 */
package com.dramelor.boxing.find.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Locale;

public class DynamicItemCell extends BaseFrameLayout {

    @InjectView(id = R.id.comment_item_header_img)
    RoundImageView headImg;
    @InjectView(id = R.id.comment_pl_time)
    TextView commentTime;
    @InjectView(id = R.id.comment_pl_context)
    TextView commentContext;
    @InjectView(id = R.id.comment_pl_comment_num)
    TextView commentTimes;
    @InjectView(id = R.id.comment_pl_comment_zan)
    TextView zanTimes;
    @InjectView(id = R.id.flex_box_Layout)
    FlexboxLayout flexboxLayout;

    @InjectView(id = R.id.comment_item_name)
    TextView name;
    @InjectView(id = R.id.follow_img_btn)
    ImageView followImg;
    @InjectView(id = R.id.btn_delete)
    TextView delete;

    @InjectView(id = R.id.video_groups)
    FrameLayout frameImg;
    @InjectView(id = R.id.comment_video_img)
    ImageView videoImg;
    @InjectView(id = R.id.comment_video_img_btn)
    ImageView videoBtn;
    @InjectView(id = R.id.comment_pl_other_btn)
    TextView otherBtn;

    /**
     * Filled (liked) and default like icons. Their bounds are set once in initParam so they can be
     * reused on every bind and also work with setCompoundDrawables, which draws with a drawable's
     * existing bounds.
     */
    private Drawable drawableZan, drawableDef;

    /**
     * Post last passed to setData; listeners read it when clicked, so taps act on the most recent
     * binding.
     */
    private HotVO hotVO = null;

    private Context context;

    /**
     * Position in the host list given to setData and passed back in the like, follow and delete
     * callbacks; stays -1 until the first setData.
     */
    private int index = -1;

    /**
     * Null when the one-argument constructor is used, in which case image, like, follow and delete
     * taps do nothing.
     */
    private PreImgFollowZanInterface<HotVO> imgInterface;

    private String json = null;

    public DynamicItemCell(Context context) {
        super(context);
        this.context = context;
        initParam();
    }

    public DynamicItemCell(Context context, PreImgFollowZanInterface<HotVO> i) {
        super(context, null);
        this.context = context;
        imgInterface = i;
        initParam();
    }

    /**
     * Order matters: views must be injected before the icons are prepared, and both must be ready
     * before initView, which attaches listeners to the injected views and applies drawableZan.
     */
    private void initParam() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dynamic_all_item_cell, this, true);
        autoInjectAllFields(mContentView);

        drawableZan = getResources().getDrawable(R.mipmap.comment_zan_icon_2x);
        // setBounds is needed here because initView calls setCompoundDrawables, which uses the
        // bounds already set rather than intrinsic ones.
        drawableZan.setBounds(0, 0, drawableZan.getMinimumWidth(), drawableZan.getMinimumHeight());
        drawableDef = getResources().getDrawable(R.mipmap.comment_zandef_icon_2x);
        drawableDef.setBounds(0, 0, drawableDef.getMinimumWidth(), drawableDef.getMinimumHeight());

        initView();
    }

    /**
     * Null input is ignored and leaves the previous binding in place; otherwise the post and
     * position are stored and every view is filled from them.
     */
    public void setData(HotVO hotVO, int index) {
        if (hotVO != null) {
            this.hotVO = hotVO;
            this.index = index;

            Gson gson = new Gson();
            json = gson.toJson(this.hotVO);

            // Both controls are hidden first so that a post without a user shows neither, even if
            // an earlier binding made one of them visible.
            followImg.setVisibility(GONE);
            delete.setVisibility(GONE);
            if (this.hotVO.user != null) {
                if (UserAccountVO.sharedInstance().isLogin()) {
                    // The viewer's own post shows the delete button instead of follow, other
                    // authors show follow in their is_following state, and logged-out viewers
                    // always get the not-following state.
                    if (this.hotVO.user.id == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                        followImg.setVisibility(GONE);
                        delete.setVisibility(VISIBLE);
                    } else {
                        setFollowed(this.hotVO.user.is_following);
                    }
                } else {
                    setFollowed(false);
                }
                headImg.setUserVO(this.hotVO.user);
                name.setText(this.hotVO.user.nick_name);

            }
            commentTime.setText(DateUtils.timeLogic(this.hotVO.created_time));
            // Empty or null content hides the text view rather than leaving a blank line.
            if (TextUtils.isEmpty(this.hotVO.content))
                commentContext.setVisibility(GONE);
            else {
                commentContext.setVisibility(VISIBLE);
                EmojiFontManger.setFontsTypeface(commentContext);
                commentContext.setText(this.hotVO.content);
            }

            // 赞
            zanTimes.setText(String.format(Locale.getDefault(), "  %d", this.hotVO.like_count));
            // The count follows two spaces so it stands apart from the icon on its left, e.g.
            // like_count 12 shows as "  12"; the icon and text colour then follow is_like.
            if (this.hotVO.is_like) {
                zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawableZan, null, null, null);
                zanTimes.setTextColor(getResources().getColor(R.color.cF95962));
            } else {
                zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawableDef, null, null, null);
                zanTimes.setTextColor(getResources().getColor(R.color.c8989A1));
            }
            // 评论
            commentTimes.setText(String.format(Locale.getDefault(), "  %d", this.hotVO.comment_count));

            // The forward count uses the same two-space padding and is shown on the share button.
            otherBtn.setText(String.format(Locale.getDefault(), "  %d", this.hotVO.forward_count));

            // message type: 0 text, 1 images, 2 video
            switch (this.hotVO.getMsg_type()) {
                // Values other than 0, 1 and 2 match no case and leave both media containers as
                // the previous binding set them.
                case 0:
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(GONE);
                    break;
                // initImg reads hotVO.images without checking it, so the grid is built only for a
                // non-null, non-empty list.
                case 1:
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(VISIBLE);
                    if (this.hotVO.images != null && this.hotVO.images.size() > 0)
                        initImg();
                    break;
                case 2:
                    frameImg.setVisibility(VISIBLE);
                    flexboxLayout.setVisibility(GONE);
                    // Loads the video's thumbnail into the frame with the given placeholder
                    // resource; the play button over it opens the full video.
                    ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(this.hotVO.video),
                            videoImg, R.mipmap.no_match_signup_default_2x, 3);
                    break;
            }
        }
    }

    /**
     * Shows the follow button and picks its background from followState: follow_default when true,
     * follow_ok when false.
     */
    private void setFollowed(boolean followState) {
        followImg.setVisibility(VISIBLE);
        if (followState)
            followImg.setBackgroundResource(R.mipmap.follow_default_2x);
        else
            followImg.setBackgroundResource(R.mipmap.follow_ok_2x);
    }

    /**
     * Only hides the button; a later setData can make it visible again.
     */
    public void setFollowINVISIBLE() {
        followImg.setVisibility(GONE);
    }

    /**
     * Rebuilds the grid from scratch on each call, removing old tiles first so that repeated binds
     * don't pile up images.
     */
    private void initImg() {
        int size = hotVO.images.size();

        FlexBoxLayoutClick click = new FlexBoxLayoutClick();
        flexboxLayout.removeAllViews();
        // three images per row, no right margin on the last one of each row
        int imgMargin = PhoneHelper.dip2px(12);
        // The available width is the screen width minus 48dp. Two 12dp gaps are taken out, and the
        // rest is split three ways less 2px so that three tiles and their gaps fit in one row,
        // e.g. with 936px available and a 36px margin: (936 - 72) / 3 - 2 = 286px square tiles.
        int screenWidth = PhoneHelper.getScreenWidth(context) - PhoneHelper.dip2px(48);
        int imgWidth = (screenWidth - imgMargin * 2) / 3 - 2;
        int imgHeight = (screenWidth - imgMargin * 2) / 3 - 2;

        String imgUrl;
        for (int i = 0; i < size; i++) {
            imgUrl = StringUtils.fullApiUrl(hotVO.images.get(i));
            LoadImageView iv = new LoadImageView(context);
            iv.setImgUrl(imgUrl);
            // The tag holds the tile's position, which FlexBoxLayoutClick reads back to tell the
            // callback which image was tapped.
            iv.setTag(i);
            iv.setOnClickListener(click);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Every third tile (i = 2, 5, 8...) gets no right margin so it ends its row, and every
            // tile gets a bottom margin to space the rows.
            int margin = (i + 1) % 3 == 0 ? 0 : imgMargin;
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(imgWidth, imgHeight);
            lp.setMargins(0, 0, margin, imgMargin);
            iv.setLayoutParams(lp);
            flexboxLayout.addView(iv);
        }
    }

    /**
     * One instance is shared by all tiles of a grid; it turns the tag back into an int through its
     * string form.
     */
    private class FlexBoxLayoutClick implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            // Each listener in this cell first passes the tap to VdsAgent.onClick and then runs
            // its own handling.
            VdsAgent.onClick(this, view);
            if (imgInterface != null)
                imgInterface.showImg(hotVO, StringUtils.valueOfInt(view.getTag().toString()));
        }
    }

    /**
     * Runs once per instance, and setData does not re-attach these listeners; they pick up later
     * bindings because they read hotVO and index only when clicked.
     */
    private void initView() {
        followImg.setVisibility(GONE);
        delete.setVisibility(GONE);
        zanTimes.setCompoundDrawables(drawableZan, null, null, null);
        GoPersionInfoVCClick click = new GoPersionInfoVCClick();
        headImg.setOnClickListener(click);
        name.setOnClickListener(click);
        commentTime.setOnClickListener(click);

        // Delete reuses clickFollow with true as the second argument, while the follow button
        // passes false.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (imgInterface != null)
                    imgInterface.clickFollow(hotVO, true, index);
            }
        });

        videoBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Builds the full video URL from the post's path and starts the player screen with
                // it.
                VideoPlayerVC.startActivity(context, StringUtils.fullApiUrl(hotVO.video));
            }
        });

        followImg.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (imgInterface != null)
                    imgInterface.clickFollow(hotVO, false, index);
            }
        });

        commentContext.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
            }
        });
        // Only this listener checks for a missing post, showing a failure toast in place of the
        // share dialog.
        otherBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (hotVO == null) {
                    Toast toast = Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                } else {
                    // ShareDialog takes an AppBaseActivity, so this cast throws ClassCastException
                    // unless the cell's context is one.
                    ShareDialog dialog = new ShareDialog((AppBaseActivity) getContext(), hotVO, false);
                    dialog.show();
                    // The isRightClass checks run in order, and tracked skips the later ones after
                    // the first match, so at most one VdsAgent show call reports the dialog.
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V",
                            "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V",
                            "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V",
                            "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/dialog/ShareDialog", "show", "()V",
                            "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                    }
                }
            }
        });
        // Tapping the comment count opens the same detail screen as tapping the text.
        commentTimes.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                DynamicDetailVC.startVCForDynamicId(context, hotVO.id);
            }
        });
        // The cell does not change is_like or the count itself; both update only when the host
        // calls setData again.
        zanTimes.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (imgInterface != null)
                    imgInterface.clickZan(hotVO, index);
            }
        });
    }

    /**
     * Opens the author's profile from avatar, name or time taps, and returns without doing
     * anything when the post has no user.
     */
    private class GoPersionInfoVCClick implements OnClickListener {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (hotVO.user == null)
                return;
            hotVO.user.getIdentity();
            BoxerUserVC.startVC(context, hotVO.user.id);
        }
    }
}
