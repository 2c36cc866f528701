/*
 * Contract between the home feed screen and its presenter: the presenter loads ads, matches and
 * article pages, and reports back through the View methods.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.AdsListResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.network.model.response.BigMatchTypeResDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface InfoContract {

    interface View extends BaseView<Presenter> {

        /**
         * failNum marks which request failed; InfoPresenter sends 1 for ads, 3 for matches and 4
         * for articles.
         */
        void showFailure(int code, String message, int failNum);

        void showAdsList(List<AdsListResponseDto.AdsListBean> list);

        void showBigMatchList(List<BigMatchTypeResDto.MatchListBean> list);

        /**
         * Supplies the start offset for the next article page, as a string.
         */
        String getmDatasSize();

        void toRefresh(List<ArticleListResponseDto.ArticleListBean> list);

        void toLoadMore(List<ArticleListResponseDto.ArticleListBean> list);

    }


    interface Presenter extends BasePresenter {
        void getAdsList(Activity activity);

        RcyCommonAdapter<Object> getAdapter(Activity activity, RecyclerView rvMain);

        void getBigMatchList(BaseActivity activity);

        /**
         * isRefresh chooses a first-page load (start "0", result to toRefresh) over a next-page
         * load (result to toLoadMore).
         */
        void getArticleList(BaseActivity activity, String id, boolean isRefresh);

    }
}
