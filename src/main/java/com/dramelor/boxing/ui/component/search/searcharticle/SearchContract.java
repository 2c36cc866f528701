package com.dramelor.boxing.ui.component.search.searcharticle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

/**
 * Pairs the search screen with its presenter. The presenter builds the result adapter and fetches
 * data, then calls back into the view to show the results or an error message. The view also
 * exposes its Activity, which the presenter uses as the context for requests and for opening
 * article details.
 */
public interface SearchContract {
    interface View extends BaseView<Presenter> {
        public Activity getActivity();
        public void showData(List<ArticleListResponseDto.ArticleListBean> articleList);
        public void showResultToast(String showToast);
    }
    interface Presenter extends BasePresenter {
        public RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> getAdapter(Activity context, RecyclerView rv);
        public void getData(String keyword, RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter);
    }
}
