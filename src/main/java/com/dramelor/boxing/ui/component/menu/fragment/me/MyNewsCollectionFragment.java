/*
 * Shows the current user's collected articles in a pull-to-refresh list, and switches to an
 * empty-state view when a refresh returns nothing. ArticleListPresenter loads the data and builds
 * the adapter. It reports back through toRefresh, which replaces the list, and toLoadMore, which
 * appends to it. The first view creation, a pull gesture and scrolling toward the end each call
 * getMyCollectionList with the uid from the UserInfo singleton. The root view is inflated and
 * bound once, then reused on later onCreateView calls.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.component.menu.fragment.articlelist.ArticleListContract;
import com.dramelor.boxing.ui.component.menu.fragment.articlelist.ArticleListPresenter;
import com.dramelor.boxing.ui.widghts.VpSwipeRefreshLayout;

import java.util.List;

public class MyNewsCollectionFragment extends BaseFragment implements ArticleListContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.srl_main)
    VpSwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_info_list)
    RecyclerView rvInfoList;
    @BindView(R.id.view_no_data_view)
    NoDataView noDataView;

    /**
     * Cached root view, kept across view re-creations so the list and its adapter survive them.
     */
    private View mRootView;
    private ArticleListPresenter articleListPresenter;

    private LinearLayoutManager llManager;
    private RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter;
    /**
     * initData compares this with "88" to choose the flag passed to getAdapter; with this initial
     * value the flag is true.
     */
    private String articleId = "88";

    @Override
    public String getmDatasSize() {
        // Reports the adapter's item count as text, so 3 items give "3". The adapter is assigned
        // only in initData, so the first onCreateView must have run before this is called.
        return "" + adapter.getmDatas().size();
    }

    @Override
    public void onRefresh() {
        // Skips a refresh that arrives before initData has created the presenter and the adapter.
        if (articleListPresenter != null && adapter != null) {
            articleListPresenter.getMyCollectionList(UserInfo.getInstance().getUid());
        }
    }

    @Override
    public void toRefresh(List<ArticleListResponseDto.ArticleListBean> articleList) {
        // Replaces the adapter's items, then stops the refresh spinner so it does not keep running
        // once data has arrived.
        adapter.refresh(articleList);
        refreshLayout.setRefreshing(false);
        // A null or empty list shows the no-data view and hides the whole refresh layout,
        // including the list inside it.
        if (articleList != null && articleList.size() > 0)
            setDataView();
        else
            setNoDataView();
    }

    @Override
    public void toLoadMore(List<ArticleListResponseDto.ArticleListBean> articleList) {
        // Appends to the current items; the data/no-data view switch from toRefresh is not applied
        // here.
        adapter.loadMore(articleList);
    }

    @Override
    public Activity getBaseActivity() {
        return bActivity;
    }

    @Override
    public void showResultToast(String msg) {
        bActivity.showToast(msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and initData happen only on the first call; later calls return the
        // same view with its existing bindings.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_list_article_collection, null);
            unbind = ButterKnife.bind(this, mRootView);
            initData();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned to be attached again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initData() {
        // The presenter must exist first because it also builds the adapter.
        articleListPresenter = new ArticleListPresenter(this);

        llManager = new LinearLayoutManager(bActivity);
        rvInfoList.setLayoutManager(llManager);
        adapter = articleListPresenter.getAdapter(rvInfoList, articleId.equals("88"));
        rvInfoList.setAdapter(adapter);

        ViewUtils.setSwipeRefreshLayoutSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        noDataView.setData("暂无收藏!");
        // Initial load of the collection list once the list and refresh layout are wired.
        articleListPresenter.getMyCollectionList(UserInfo.getInstance().getUid());
        rvInfoList.addOnScrollListener(new OnRecyclerScrollListener(adapter, refreshLayout, llManager) {
            @Override
            public void loadMore() {
                // Once the adapter reports that loading is finished, no more requests are made;
                // until then this issues the same collection request as a refresh.
                if (!adapter.isLoadFinish())
                    articleListPresenter.getMyCollectionList(UserInfo.getInstance().getUid());
            }
        });
    }

    private void setNoDataView() {
        // Counterpart of setDataView; the two always give the refresh layout and the no-data view
        // opposite visibilities.
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setDataView() {
        refreshLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }
}
