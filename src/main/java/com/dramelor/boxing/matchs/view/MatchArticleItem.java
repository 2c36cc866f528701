/*
 * Renders one article row in a match list from a GameNewsVO: a pinned marker, a picture, the
 * title, and the read and comment counts. The constructor only inflates and binds the views.
 * setData fills them and can be called again to rebind the row to another item.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.matchs.vo.GameNewsVO;

public class MatchArticleItem extends BaseFrameLayout {

    @InjectView(id = R.id.iv_top_article)
    ImageView ivTopArticle;
    @InjectView(id = R.id.iv_article_item)
    ImageView ivArticle;
    @InjectView(id = R.id.tv_title_article)
    TextView tvTitle;
    @InjectView(id = R.id.tv_read_article)
    TextView tvRead;
    @InjectView(id = R.id.tv_comment_article)
    TextView tvCommentCount;

    private Context context;

    /**
     * Holds the last item passed to setData, including null.
     */
    private GameNewsVO bean;

    public MatchArticleItem(Context ct) {
        this(ct, null);
    }

    public MatchArticleItem(Context ct, AttributeSet attrs){
        super(ct, attrs);
        context = ct;
        mContentView = LayoutInflater.from(context).inflate(R.layout.match_head_item_article_list, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setData(GameNewsVO vo){
        bean = vo;
        // A null item is stored, but the views keep whatever they showed before, which matters
        // when the row is reused.
        if(bean != null){
            // GONE is set explicitly in the false case so a reused row does not keep the marker
            // from an earlier pinned item.
            if(bean.stay_top){
                ivTopArticle.setVisibility(VISIBLE);
            }else{
                ivTopArticle.setVisibility(GONE);
            }
            // The picture path is turned into a full URL, with the no-image drawable as the
            // placeholder.
            ImageLoader.getInstance().displayImage(StringUtils.fullApiUrl(bean.picture), ivArticle, R.mipmap.no_img_defalut_2x, 0);
            tvTitle.setText(bean.title);
            // Both counts are formatted by getCountByWanSpecial and placed into fixed Chinese
            // labels, one for reads and one for comments.
            tvRead.setText(String.format("阅读量%s", StringUtils.getCountByWanSpecial(vo.read_count)));
            tvCommentCount.setText(String.format("评论%s", StringUtils.getCountByWanSpecial(vo.comment_count)));
        }


    }



}
