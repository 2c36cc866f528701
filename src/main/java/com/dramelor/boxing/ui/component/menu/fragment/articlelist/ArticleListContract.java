/*
 * Declares the two sides of the article-list screen: the view supplies its activity and item count
 * and receives replaced or appended pages, while the presenter loads pages and builds the list
 * adapter.
 */
package com.dramelor.boxing.ui.component.menu.fragment.articlelist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ArticleListContract {

    interface View {
        Activity getBaseActivity();

        /**
         * Returns the number of loaded items as a string; the presenter sends it as the paging
         * start offset.
         */
        String getmDatasSize();

        void toRefresh(List<ArticleListResponseDto.ArticleListBean> articleList);

        void toLoadMore(List<ArticleListResponseDto.ArticleListBean> articleList);

        void showResultToast(String msg);

    }

    interface Presenter extends BasePresenter {

        void getIntiInfo(String id, boolean isRefresh);

        void getMyCollectionList(String uid);
        //获取适配器
        RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> getAdapter(RecyclerView rvMain, boolean isStore);
    }
}
