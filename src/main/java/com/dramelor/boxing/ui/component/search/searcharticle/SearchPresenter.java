/*
 * Drives article search. It builds the adapter that binds article rows and opens an article's
 * detail screen on tap, and it sends keyword searches to the server. Results and errors are passed
 * back to the SearchContract.View given at construction, which decides how to show them. That view
 * must be non-null, and the presenter registers itself with it at once.
 */
package com.dramelor.boxing.ui.component.search.searcharticle;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.SearchRequestDto;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter implements SearchContract.Presenter{
    private final SearchContract.View searchView;

    public SearchPresenter(@NonNull SearchContract.View searchView) {
        // Guava's checkNotNull makes a null view fail at once with a NullPointerException carrying
        // this message, rather than later inside a callback.
        this.searchView = Preconditions.checkNotNull(searchView, "searchview cannot be null");
        this.searchView.setPresenter(this);
    }

    @Override
    public RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> getAdapter(Activity context, RecyclerView rv) {
        RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter = new RcyCommonAdapter<ArticleListResponseDto.ArticleListBean>(context,new ArrayList<>(),false,rv) {
            @Override
            public void convert(RcyViewHolder holder, ArticleListResponseDto.ArticleListBean bean, int position) {
                ImageView ivTopArticle = (ImageView) holder.getView(R.id.iv_top_article);
                ImageView ivArticle = (ImageView) holder.getView(R.id.iv_article_item);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title_article);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time_article);
                TextView tvRead = (TextView) holder.getView(R.id.tv_read_article);

                // Any positive top flag shows the pinned marker, while zero or a negative value
                // hides it. The else branch is needed because rows are recycled.
                if (bean.getIsToTop()>0){
                    ivTopArticle.setVisibility(View.VISIBLE);
                }else {
                    ivTopArticle.setVisibility(View.GONE);
                }
                // The cover value is passed through StringUtils.getResourcePath before the loader
                // displays it in the row image.
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(bean.getCover()), ivArticle, 0, 2);
                tvTitle.setText(bean.getTitle());
                tvTime.setText(bean.getTime());
                tvRead.setText(bean.getReadNum());
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_test;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                // The bean is read from the adapter's own data at the tapped position, so it
                // matches the row that was tapped.
                ArticleListResponseDto.ArticleListBean articleListBean = getmDatas().get(position);
                // The numeric id is turned into a String by concatenation and passed along with
                // the title, subtitle, cover and content type.
                ArticleDetailActivity.startMethod(searchView.getActivity(),""+articleListBean.getId(),articleListBean.getTitle(),articleListBean.getSubTitle(),articleListBean.getCover(),articleListBean.getContentType());
            }
        };
        return adapter;
    }

    @Override
    public void getData(final String keyword, final RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter) {
        SearchRequestDto searchRequestDto = new SearchRequestDto();
        searchRequestDto.setSearch(keyword);
        // The request carries the keyword and the mode currently held by the UserInfo singleton.
        searchRequestDto.setMode(UserInfo.getInstance().getMode());
        // The request is subscribed on the IO scheduler and its results are observed on the main
        // thread, so the view callbacks can change widgets directly.
        OkHttpUtils.getInstance().getSERVICE().getSearchResultList(searchRequestDto).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleListResponseDto>(searchView.getActivity(), true) {
                    @Override
                    public void onSuccess(ArticleListResponseDto articleListResponseDto) throws Exception {
                        super.onSuccess(articleListResponseDto);
                        // The article list is passed on as received; the view's showData handles
                        // the null and empty cases.
                        searchView.showData(articleListResponseDto.getArticleList());
                    }

                    @Override
                    public void onFailure(int code, String error) throws Exception {
                        super.onFailure(code, error);
                        // The error text from the failed request is shown as a toast through the
                        // view.
                        searchView.showResultToast(error);
                    }
                });
    }


}
