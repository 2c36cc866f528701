/*
 * Lists three-round guess matches of one type in a recycler with pull-to-refresh and paging.
 * Guess3Presenter builds the adapter and performs the requests, then calls back toRefresh,
 * toLoadMore or showResultToast. The fragment keeps its inflated view in mRootView, so the view
 * and its presenter survive view recreation and setup runs only once. When a refresh returns
 * nothing, the list is swapped for a no-data view.
 */
package com.dramelor.boxing.ui.component.guess;

import android.app.Activity;
import android.graphics.Rect;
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
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.guess.impl.Guess3Contract;
import com.dramelor.boxing.ui.component.guess.impl.Guess3Presenter;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.component.guess.vo.G3VO;
import com.dramelor.boxing.ui.widghts.VpSwipeRefreshLayout;

import java.util.List;

public class Guess3MatchFragment extends BaseFragment implements Guess3Contract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_info_list)
    RecyclerView rvInfoList;
    @BindView(R.id.srl_main)
    VpSwipeRefreshLayout refreshLayout;

    @BindView(R.id.guess_match_no_data_view)
    NoDataView noDataView;

    private RcyCommonAdapter<G3VO> adapter;
    private LinearLayoutManager llManager;
    /**
     * The match type read from the arguments. It is passed to every presenter request and is 0 if
     * the argument is absent.
     */
    private int type;

    private View mRootView;//缓存Fragment view

    public static Guess3MatchFragment getFragment(int type) {
        Guess3MatchFragment fragment = new Guess3MatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Guess3Presenter articleListPresenter;

    @Override
    public int getmDatasSize() {
        return adapter.getmDatas().size();
    }

    @Override
    public void onRefresh() {
        // Before initData has run there is no presenter or adapter, so a refresh gesture is
        // ignored.
        if (articleListPresenter == null || adapter == null) {
            return;
        }
        // Refreshes pass 1 and true to getIntiInfo, while paging passes 2 and false.
        articleListPresenter.getIntiInfo(1, type, true);
    }

    //第一次加载或刷新 数据
    @Override
    public void toRefresh(List<G3VO> articleList, int size) {
        // The spinner is stopped whatever the result. A null or empty list switches to the no-data
        // view, otherwise the list is shown.
        adapter.refresh(articleList, size);
        refreshLayout.setRefreshing(false);
        if (articleList != null && articleList.size() != 0) {
            setDataView();
        } else {
            setNoDataView();
        }
    }

    //加载更多数据
    @Override
    public void toLoadMore(List<G3VO> articleList, int size) {
        // Loaded pages are appended without changing the views, so an empty page leaves the list
        // visible.
        adapter.loadMore(articleList, size);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public Activity getBaseActivity() {
        return bActivity;
    }

    @Override
    public void showResultToast(String msg) {
        // A failure message also ends the refresh spinner, so it does not keep spinning after an
        // error.
        refreshLayout.setRefreshing(false);
        bActivity.showToast(msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated without a parent and bound only once. Later calls reuse this view.
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_guess_victory, null);
            unbind = ButterKnife.bind(this, mRootView);
        }
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Runs only when the view is first built. A reused cached view keeps its item decoration,
        // scroll listener, presenter and loaded data.
        if (articleListPresenter == null) {
            initData();
        }

        // A reused view may still be attached to its previous container, so it is detached before
        // being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }


    private void initData() {
        articleListPresenter = new Guess3Presenter(this);
        // The presenter is created first because it supplies the adapter for this recycler.
        llManager = new LinearLayoutManager(bActivity);
        rvInfoList.setLayoutManager(llManager);

        adapter = articleListPresenter.getAdapter(rvInfoList);
        rvInfoList.setAdapter(adapter);

        noDataView.setData("暂无比赛竞猜", R.mipmap.no_data_guess_2x);
        noDataView.setBgViewColor(R.color.c333333);
        //设置刷新样式
        ViewUtils.setSwipeRefreshLayoutSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // The first page is requested before the decoration and scroll listener are added.
        articleListPresenter.getIntiInfo(1, type, true);

        rvInfoList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // space is what dip2px returns for 5. It sets the top offset, and the sides get
                // double, so 10 px gives 20 px left and right.
                int space = ScreenUtils.dip2px(bActivity, 5.0F);
                outRect.top = space;
                outRect.left = space * 2;
                outRect.right = space * 2;
            }
        });

        rvInfoList.addOnScrollListener(new OnRecyclerScrollListener(adapter, refreshLayout, llManager) {
            @Override
            public void loadMore() {
                // Once the adapter reports loading is finished, scrolling to the end sends no more
                // requests.
                if (!adapter.isLoadFinish()) {
                    articleListPresenter.getIntiInfo(2, type, false);
                }
            }
        });
        adapter.setFooterTextColor(getResources().getColor(R.color.cA2A2A2));
        adapter.setFooterText("没有更多的竞猜比赛了");
    }


    /**
     * Only the list and the no-data view swap visibility, and the refresh layout stays visible so
     * pull-to-refresh still works.
     */
    private void setNoDataView() {
        rvInfoList.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setDataView() {
        rvInfoList.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

}
