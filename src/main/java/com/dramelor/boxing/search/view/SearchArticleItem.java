/*
 * Renders one article row in search results: an optional section header with a more button, a
 * pinned marker, a cover image, the title with the search key tinted, and the read and comment
 * counts. setData(SearchAllVO) sets up the header and then passes the embedded news item to
 * setData(SearchNewsVO), which fills in the rest. Calling the news overload directly leaves the
 * header as it was.
 */
package com.dramelor.boxing.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.search.vo.SearchAllVO;
import com.dramelor.boxing.search.vo.SearchNewsVO;

public class SearchArticleItem extends BaseFrameLayout {

    @InjectView(id = R.id.iv_article_item)
    ImageView  ivArticle;
    @InjectView(id = R.id.tv_title_article)
    TextView   tvTitle;
    @InjectView(id = R.id.tv_read_article)
    TextView   tvRead;
    @InjectView(id = R.id.tv_comment_article)
    TextView tvCommentCount;
    @InjectView(id = R.id.iv_top_article)
    ImageView ivTopArticle;
    @InjectView(id = R.id.news_head_more)
    public TextView moreBtn;
    @InjectView(id = R.id.news_head_top_view)
    LinearLayout    topView;


    private Context context;
    /**
     * Last bound article; each bind replaces it, even with null.
     */
    private SearchNewsVO bean;

    public SearchArticleItem(Context context) {
        this(context, null);
    }

    public SearchArticleItem(Context ct, AttributeSet attrs) {
        super(ct, attrs);
        context = ct;
        mContentView = LayoutInflater.from(context).inflate(R.layout.search_item_article_list, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setData(SearchAllVO vo, String searchKey) {
        if (vo != null) {
            // showTopView decides whether this row opens the article section; the hidden header
            // uses GONE so it takes no space.
            if (vo.showTopView) {
                moreBtn.setTag("news");
                topView.setVisibility(VISIBLE);
            } else {
                moreBtn.setTag("xx");
                topView.setVisibility(GONE);
            }
            setData(vo.newsVO, searchKey);
        }
    }


    public void setData(SearchNewsVO vo, String searchKey) {
        bean = vo;
        // A null article leaves every view with its previous content.
        if (bean != null) {
            if (bean.stay_top) {
                ivTopArticle.setVisibility(VISIBLE);
            } else {
                ivTopArticle.setVisibility(GONE);
            }
            // The picture path is turned into a full URL, and the mipmap is shown in place of a
            // missing or failed image.
            ImageLoader.getInstance().displayImage(StringUtils.fullApiUrl(bean.picture), ivArticle, R.mipmap.no_img_defalut_2x, 0);
            tvTitle.setText(bean.title);

            // Only the first match is tinted, from begin to begin plus the key length; with no
            // match the plain title stays.
            int begin = bean.title.indexOf(searchKey);
            if (begin >= 0) {
                Spannable span = new SpannableString(tvTitle.getText());
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cF95962)), begin, searchKey.length() + begin, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(span);
            }

            // Each count is turned into a string by concatenation and passed through
            // getCountByWanSpecial before its label is prefixed.
            tvRead.setText(String.format("阅读量%s", StringUtils.getCountByWanSpecial("" + vo.read_count)));
            tvCommentCount.setText(String.format("评论%s",StringUtils.getCountByWanSpecial(""+vo.comment_count)));
        }
    }
}
