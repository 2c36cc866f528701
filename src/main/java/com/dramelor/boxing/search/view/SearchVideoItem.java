/*
 * Renders one video row of search results: a header that can be shown or hidden, a cover image,
 * the video name with the search keyword colored, and a paid-status label. The SearchAllVO
 * overload sets the header and the more-button tag, then passes the embedded video record to the
 * HotVideoListVO overload, which fills the name, cover and status. Both overloads ignore a null
 * record and leave the views as they were.
 */
package com.dramelor.boxing.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.search.vo.SearchAllVO;

public class SearchVideoItem extends BaseFrameLayout {

    @InjectView(id = R.id.video_head_more)
    public TextView moreBtn;
    @InjectView(id = R.id.video_head_top_view)
    LinearLayout topView;
    @InjectView(id = R.id.hot_video_img)
    ImageView videoImg;
    @InjectView(id = R.id.hot_video_img_btn)
    ImageView videoImgBtn;
    @InjectView(id = R.id.tv_video_desc)
    TextView videoDesc;
    @InjectView(id = R.id.tv_video_status)
    TextView videoStatus;

    public SearchVideoItem(Context context) {
        this(context, null);
    }

    public SearchVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout this view's child, and injection
        // follows it so the annotated ids can be found in the inflated content.
        mContentView = LayoutInflater.from(context).inflate(R.layout.search_video_item_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setData(SearchAllVO vo, String keyWork) {
        if (vo != null) {
            // The tag records the header state, "video" when shown and "xx" when hidden, for code
            // that reads moreBtn's tag.
            if (vo.showTopView) {
                moreBtn.setTag("video");
                topView.setVisibility(View.VISIBLE);
            } else {
                moreBtn.setTag("xx");
                topView.setVisibility(View.GONE);
            }
            setData(vo.videoVO, keyWork);
        }
    }

    public void setData(final HotVideoListVO vo, String keyWord) {
        if (vo != null) {
            Spannable span;
            int index = -1;
            // keyWord must be non-null whenever name is non-empty, because indexOf throws on null;
            // an empty keyword matches at 0 and gives a zero-length, invisible span.
            if (!TextUtils.isEmpty(vo.name)) {
                index = vo.name.indexOf(keyWord);
            }
            if (index >= 0) {
                // highlight the matched search keyword
                span = new SpannableString(vo.name);
                // Only the first case-sensitive match is colored; e.g. name "Title fight" with
                // keyword "fight" colors positions 6 to 11.
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cF95962)), index, index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoDesc.setText(span);
            } else {
                videoDesc.setText(vo.name);
            }
            if (vo.price == 0) { //免费
                String videoImgUrl;

                // A cover, when present, wins; otherwise a thumbnail URL is built from the trial
                // clip URL.
                if (TextUtils.isEmpty(vo.cover)) {
                    videoImgUrl = StringUtils.videoThumbUrl(vo.try_url);
                } else {
                    videoImgUrl = StringUtils.fullApiUrl(vo.cover);
                }
                ImageLoader.getInstance().displayImage(videoImgUrl, videoImg, R.mipmap.no_img_defalut_2x, 0);


                videoStatus.setText("免费");
                videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c281d1d27_bg);
            } else if (vo.is_paid) { //付费：已付费
                String videoImgUrl;
                if (TextUtils.isEmpty(vo.cover)) {
                    videoImgUrl = StringUtils.videoThumbUrl(vo.try_url);
                } else {
                    videoImgUrl = StringUtils.fullApiUrl(vo.cover);
                }
                ImageLoader.getInstance().displayImage(videoImgUrl, videoImg, R.mipmap.no_img_defalut_2x, 0);
                videoStatus.setText("已付费");
                videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c281d1d27_bg);

            } else { //付费：未付费
                String videoImgUrl;
                if (TextUtils.isEmpty(vo.cover)) {
                    // Unlike the two branches above, the fallback thumbnail here is built from url
                    // rather than try_url.
                    videoImgUrl = StringUtils.videoThumbUrl(vo.url);
                } else {
                    videoImgUrl = StringUtils.fullApiUrl(vo.cover);
                }
                ImageLoader.getInstance().displayImage(videoImgUrl, videoImg, R.mipmap.no_img_defalut_2x, 0);

                // Integer division drops any remainder, so a price of 1550 shows 需付费15元.
                videoStatus.setText("需付费" + vo.price / 100 + "元");
                videoStatus.setBackgroundResource(R.drawable.shape_rect_corner_4_c28f95862_bg);

            }

        }
    }
}
