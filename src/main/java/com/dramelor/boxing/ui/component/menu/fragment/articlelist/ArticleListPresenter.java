/*
 * Loads article lists for the article-list view and builds the RecyclerView adapter that renders
 * and opens them. Requests are sent on the IO scheduler and answered on the main thread. There
 * each success hands the list to the view, either as a full replacement or as an appended page,
 * and each failure shows the server message. Paging is offset-based: a refresh starts at zero and
 * a load-more starts at the view's current item count. For each row, the adapter decides whether
 * to show the top badge and which detail screen a tap opens.
 */
package com.dramelor.boxing.ui.component.menu.fragment.articlelist;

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
import com.dramelor.boxing.common.network.model.request.ArticleListRequestDto;
import com.dramelor.boxing.common.network.model.request.MyCollectionArticleListRequestDto;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加载文章列表
 */
public class ArticleListPresenter implements ArticleListContract.Presenter {

    /**
     * The view supplied at construction; it provides the activity context and the paging offset
     * and receives the result callbacks.
     */
    private ArticleListContract.View articleListView;

    public ArticleListPresenter(@NonNull ArticleListContract.View menuView) {
        // Rejects a null view with a NullPointerException; unlike MenuPresenter, it does not call
        // setPresenter on the view.
        articleListView = Preconditions.checkNotNull(menuView, "tasksView cannot be null!");
    }


    @Override
    public void getIntiInfo(String id, boolean isRefresh) {
        ArticleListRequestDto articleListRequestDto = new ArticleListRequestDto();
        articleListRequestDto.setType(id);
        // The type is the list id from the fragment, and the mode is read from the shared UserInfo
        // singleton on every request.
        articleListRequestDto.setMode(UserInfo.getInstance().getMode());

        if (isRefresh) {
            articleListRequestDto.setStart("0");
        } else {
            // Load-more reads the item count from the adapter before sending the request; for
            // example, 30 loaded items give start "30".
            articleListRequestDto.setStart(articleListView.getmDatasSize());
        }

        // The call order is harmless: subscribeOn moves the subscription to IO wherever it
        // appears, while observeOn delivers the callbacks on the main thread.
        OkHttpUtils.getInstance().getSERVICE().getArticleList(articleListRequestDto).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleListResponseDto>(articleListView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(ArticleListResponseDto articleListResponseDto) throws Exception {
                        super.onSuccess(articleListResponseDto);
                        // isRefresh is captured from the parameter, so each response is routed by
                        // the kind of request that was made, not by any later state.
                        if (isRefresh) {
                            articleListView.toRefresh(articleListResponseDto.getArticleList());
                        } else {
                            articleListView.toLoadMore(articleListResponseDto.getArticleList());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        articleListView.showResultToast(message);
                    }
                });
    }

    @Override
    public void getMyCollectionList(String uid) {
        MyCollectionArticleListRequestDto cdto = new MyCollectionArticleListRequestDto();
        cdto.uid = uid;
        cdto.mode = UserInfo.getInstance().getMode();
        // The collection request always asks for type "0" from offset "0", and its result always
        // replaces the list, so it has no load-more counterpart.
        cdto.type = "0";
        cdto.start = "0";

        OkHttpUtils.getInstance().getSERVICE().getCollectionArticleList(cdto).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ArticleListResponseDto>(articleListView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(ArticleListResponseDto articleListResponseDto) throws Exception {
                        super.onSuccess(articleListResponseDto);
                        articleListView.toRefresh(articleListResponseDto.getArticleList());
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);

                        articleListView.showResultToast(message);
                    }
                });
    }

    @Override
    public RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> getAdapter(RecyclerView rvMain, final boolean isStore) {
        return new RcyCommonAdapter<ArticleListResponseDto.ArticleListBean>(articleListView.getBaseActivity(), new ArrayList<>(), true, rvMain) {
            @Override
            public void convert(RcyViewHolder holder, ArticleListResponseDto.ArticleListBean bean, int position) {

                ImageView ivTopArticle = (ImageView) holder.getView(R.id.iv_top_article);
                ImageView ivArticle = (ImageView) holder.getView(R.id.iv_article_item);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title_article);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time_article);
                TextView tvRead = (TextView) holder.getView(R.id.tv_read_article);

                // In store mode the top badge is always hidden. Otherwise it shows when
                // getIsToTop() is positive and is hidden when it is not, which also resets a
                // recycled row.
                if (isStore) {
                    ivTopArticle.setVisibility(View.GONE);
                } else {
                    if (bean.getIsToTop() > 0) {
                        ivTopArticle.setVisibility(View.VISIBLE);
                    } else {
                        ivTopArticle.setVisibility(View.GONE);
                    }
                }

                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(bean.getCover()), ivArticle, 0, 2);

                tvTitle.setText(bean.getTitle());
                tvTime.setText(bean.getTime());
                tvRead.setText(bean.getReadNum());
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_article_list;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);

                // mDatas is the adapter's backing list, so position indexes the same data that
                // convert rendered.
                ArticleListResponseDto.ArticleListBean bean = mDatas.get(position);

                // Content type "3" opens the video screen when the video id is non-zero and
                // otherwise shows a deleted-video toast. Type "4" opens the vote detail, and every
                // other type opens the article detail with the id as a string.
                if ("3".equals(bean.getContentType())) {
                    // 视频详情
                    if (bean.getVid() != 0) {
                        UserVideoActivity.startMethod(articleListView.getBaseActivity(), bean.getVid(), 0);
                    } else {
                        articleListView.showResultToast("该视频已被删除");
                    }
                } else if ("4".equals(bean.getContentType())) {
                    // 投票详情
                    ArticleVoteDetailActivity.startMethod(articleListView.getBaseActivity(), bean.getId());
                } else {
                    ArticleDetailActivity.startMethod(articleListView.getBaseActivity(), bean.getId() + "", bean.getTitle(),
                            bean.getSubTitle(), bean.getCover(), bean.getContentType());
                }

            }
        };
    }

}
