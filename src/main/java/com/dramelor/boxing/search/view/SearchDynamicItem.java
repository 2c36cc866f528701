/*
 * Renders one post row in search results: the author's avatar and name, a follow or delete
 * control, the time, the content with the search key tinted, the like, comment and forward counts,
 * and either an image grid or a video thumbnail depending on the post's message type. Both
 * constructors inflate the layout and prepare the two like-icon drawables through initParam.
 * setData(SearchAllVO) sets up the optional section header and then calls setData(HotVO), which
 * binds the post. The search key is kept in a field so that clickSpan can read it when tinting the
 * content.
 */
package com.dramelor.boxing.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.dramelor.boxing.search.vo.SearchAllVO;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Locale;

public class SearchDynamicItem extends BaseFrameLayout {

    @InjectView(id = R.id.comment_item_header_img)
    RoundImageView headImg;
    @InjectView(id = R.id.comment_item_name)
    TextView       name;

    @InjectView(id = R.id.follow_img_btn)
    ImageView followImg;
    @InjectView(id = R.id.btn_delete)
    TextView  delete;


    @InjectView(id = R.id.comment_pl_time)
    TextView   commentTime;
    @InjectView(id = R.id.comment_pl_context)
    TextView   commentContext;
    @InjectView(id = R.id.comment_pl_comment_zan)
    TextView   zanTimes;
    @InjectView(id = R.id.comment_pl_comment_num)
    TextView   commentTimes;
    @InjectView(id = R.id.comment_pl_other_btn)
    TextView   otherBtn;
    @InjectView(id = R.id.flex_box_Layout)
    FlexboxLayout flexboxLayout;
    @InjectView(id = R.id.video_groups)
    FrameLayout    frameImg;
    @InjectView(id = R.id.comment_video_img)
    ImageView      videoImg;
    @InjectView(id = R.id.comment_video_img_btn)
    ImageView      videoBtn;

    @InjectView(id = R.id.dynamic_head_more)
    public TextView moreBtn;
    @InjectView(id = R.id.dynamic_head_top_view)
    LinearLayout    topView;


    private HotVO        hotVO = null;
    private int          index = -1;
    private String type = null;

    /**
     * Liked and not-liked icons, loaded once with their bounds set so they can be placed beside
     * the like count.
     */
    private Drawable         drawableZan;
    private Drawable         drawableDef;
    private Context context = null;
    /**
     * Search key of the last bind, read by clickSpan.
     */
    private String searchKey = null;

    public SearchDynamicItem(Context context) {
        super(context);
        this.context = context;
        initParam();
    }

    public SearchDynamicItem(Context context, PreImgFollowZanInterface<HotVO> listener) {
        super(context, null);
        this.context = context;
        initParam();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Order matters here. Fields must be injected before initView touches them, and both drawables
     * need bounds before initView passes one to setCompoundDrawables, which draws only with bounds
     * already set.
     */
    private void initParam() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.search_dynamic_item_cell, this, true);
        autoInjectAllFields(mContentView);
        drawableZan = getResources().getDrawable(R.mipmap.comment_zan_icon_2x);
        drawableZan.setBounds(0, 0, drawableZan.getMinimumWidth(), drawableZan.getMinimumHeight());
        drawableDef = getResources().getDrawable(R.mipmap.comment_zandef_icon_2x);
        drawableDef.setBounds(0, 0, drawableDef.getMinimumWidth(), drawableDef.getMinimumHeight());
        initView();
    }

    public void setData(SearchAllVO vo, int p, String searchKey) {
        if (vo.showTopView) {
            moreBtn.setTag("dynamic");
            topView.setVisibility(VISIBLE);
        } else {
            moreBtn.setTag("xx");
            topView.setVisibility(GONE);
        }
        setData(vo.hotVO, p, searchKey);
    }

    /**
     * The position is stored even when vo is null; everything else is left as it was.
     */
    public void setData(HotVO vo, int p, String searchKey) {
        hotVO = vo;
        index = p;
        if (hotVO != null) {
            this.searchKey = searchKey;
            // Both controls start hidden on each bind so a reused row does not keep the previous
            // post's state; the user block below decides which one to show.
            followImg.setVisibility(View.INVISIBLE);
            delete.setVisibility(GONE);

            if (hotVO.user != null) {
                if (UserAccountVO.sharedInstance().isLogin()) {
                    // When the logged-in viewer wrote the post, the follow icon is removed and
                    // delete is shown. Another author gets the follow icon in its is_following
                    // state, and a logged-out viewer always sees the not-following icon.
                    if (hotVO.user.id == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                        followImg.setVisibility(GONE);
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        setFollowed(hotVO.user.is_following);
                    }
                } else {
                    setFollowed(false);
                }

                headImg.setUserVO(hotVO.user);
                name.setText(hotVO.user.nick_name);
            }

            commentTime.setText(DateUtils.timeLogic(hotVO.created_time));

            // Empty or null content hides the text view; otherwise the text is set and then
            // replaced by clickSpan's highlighted copy.
            if (!TextUtils.isEmpty(hotVO.content)) {
                commentContext.setVisibility(VISIBLE);
                EmojiFontManger.setFontsTypeface(commentContext);
                commentContext.setText(hotVO.content);
                clickSpan(hotVO.content,commentContext);
            } else {
                commentContext.setVisibility(GONE);
            }

            // A zero count shows a word label instead of a number. Non-zero counts are formatted
            // with the default locale, so 12 likes become "  12", with the leading spaces
            // separating the text from the icon.
            zanTimes.setText(hotVO.like_count == 0 ? "  点赞" : String.format(Locale.getDefault(), "  %d", hotVO.like_count));
            // setCompoundDrawablesWithIntrinsicBounds sizes the icon to the drawable's own
            // dimensions, and the text colour follows the liked state.
            if (hotVO.is_like) {
                zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawableZan, null, null, null);
                zanTimes.setTextColor(getResources().getColor(R.color.cF95962));
            } else {
                zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawableDef, null, null, null);
                zanTimes.setTextColor(getResources().getColor(R.color.c8989A1));
            }
            commentTimes.setText(hotVO.comment_count == 0 ? "  评论" : String.format(Locale.getDefault(), "  %d", hotVO.comment_count));
            otherBtn.setText(hotVO.forward_count == 0 ? "  转发" : String.format(Locale.getDefault(), "  %d", hotVO.forward_count));

            // Message type 0 shows neither media block, 1 shows the image grid and 2 the video
            // thumbnail; any other value leaves both blocks as the previous bind set them.
            switch (hotVO.getMsg_type()) {
                case 0:
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(GONE);
                    break;
                case 1:
                    frameImg.setVisibility(GONE);
                    flexboxLayout.setVisibility(VISIBLE);
                    // The grid is rebuilt only when the post has at least one image.
                    if (hotVO.images != null && hotVO.images.size() > 0) {
                        initImg();
                    }
                    break;
                case 2:
                    frameImg.setVisibility(VISIBLE);
                    flexboxLayout.setVisibility(GONE);
                    ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(hotVO.video), videoImg, R.mipmap.no_match_signup_default_2x, 3);
                    break;
            }
        }
    }


    private void setFollowed(boolean follow) {
        followImg.setVisibility(VISIBLE);
        if (follow) {
            followImg.setBackgroundResource(R.mipmap.follow_default_2x);
        } else {
            followImg.setBackgroundResource(R.mipmap.follow_ok_2x);
        }
    }

    /**
     * Fills the flex box with one LoadImageView per image URL, sized by the image count. contentW
     * is the screen width less 48 dp, and marginW is 12 dp in pixels. For example, with contentW
     * 1000 and marginW 36: three across gives squares of (1000 - 72) / 3 - 2 = 307; two or four
     * images give squares of (1000 - 36) / 2 - 2 = 480; one image is 1000 wide and 620 tall.
     */
    private void initImg() {
        int size = hotVO.images.size();
        flexboxLayout.removeAllViews();
        int marginW = PhoneHelper.dip2px(12);
        int contentW = PhoneHelper.getScreenWidth(context) - PhoneHelper.dip2px(48);

        int eachItemW = (contentW - (marginW * 2)) / 3 - 2;
        int eachItemH = (contentW - (marginW * 2)) / 3 - 2;


        if (size == 2 || size == 4) {
            eachItemH = (contentW - marginW) / 2 - 2;
            eachItemW = (contentW - marginW) / 2 - 2;
        } else if (size == 1) {
            eachItemW = contentW;
            eachItemH = (int) (contentW * 0.62);
        }

        for (int i = 0; i < size; i++) {
            String imgUrl = StringUtils.fullApiUrl(hotVO.images.get(i));
            LoadImageView view = new LoadImageView(context);
            view.setImgUrl(imgUrl);
            // The tag holds the image's index within the post.
            view.setTag(i);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each cell gets marginW below it and marginW to its right, except cells in the last
            // column, which get no right margin so the row fits. That is indices 1 and 3 in a
            // two-across grid, and 2, 5 and 8 in a three-across grid; a single image keeps its
            // right margin.
            int marginB = marginW;
            if (size == 2 || size == 4) {
                if (i == 1 || i == 3) {
                    marginB = 0;
                }
            } else if (size == 3 || size > 4) {
                if (i == 2 || i == 5 || i == 8) {
                    marginB = 0;
                }
            }

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(eachItemW, eachItemH);
            layoutParams.setMargins(0, 0, marginB, marginW);

            view.setLayoutParams(layoutParams);

            flexboxLayout.addView(view);
        }
    }

    /**
     * Sets the state before any bind; it uses drawableZan, so it must run after the drawables are
     * loaded.
     */
    private void initView() {
        followImg.setVisibility(View.INVISIBLE);
        delete.setVisibility(View.INVISIBLE);

        zanTimes.setCompoundDrawables(drawableZan, null, null, null);
    }

    /**
     * Rebuilds the text as a SpannableStringBuilder and tints the first occurrence of searchKey.
     * An empty key or no match leaves the text untinted, and empty text leaves the view alone.
     */
    private void clickSpan(String str,TextView textView) {

        if (!TextUtils.isEmpty(str)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(str);

            if (!TextUtils.isEmpty(searchKey)) {
                int begin = str.indexOf(searchKey);
                if (begin >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cF95962)), begin, searchKey.length() + begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setText(spannable);
        }

    }

}
