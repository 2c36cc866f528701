/*
 * Shows one status-filtered list of guess records with pull-to-refresh and paging, and swaps in a
 * hint view when a refresh returns no rows or a request fails. The filter comes from the "type"
 * argument that getFragment stores, read in onActivityCreated before the one-time setup builds the
 * presenter, adapter and listeners. The presenter sends requests and calls back refresh, loadMore
 * or showResultToast, and it reads the adapter's rows through getList and getmDataSize. The root
 * view is cached across view re-creation, so the adapter and any loaded rows are kept.
 */
package com.dramelor.boxing.ui.component.guess.gvfragments;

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

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.component.guess.vo.GvRecordVO;

import java.util.List;

public class GVrecordAllFragment extends BaseFragment implements GVrecordContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated on the first onCreateView only, then reused.
     */
    private View mRootView;

    RecyclerView rvStarList;

    SwipeRefreshLayout srlStar;

    NoDataView noDataView;

    private RcyCommonAdapter<GvRecordVO> adapter;
    private GVrecordPresenter gvPresenter;

    /**
     * Request filter from the "type" argument; it is null for the "all" tab, and the presenter
     * sends it as is.
     */
    private String status;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the view tree keeps the RecyclerView with its adapter and rows when the
        // fragment's view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.guess_victory_fragment_layout, null);
        }
        this.rvStarList = (RecyclerView) mRootView.findViewById(R.id.rv_star_list);
        this.srlStar = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_star);
        this.noDataView = (NoDataView) mRootView.findViewById(R.id.request_result_hint_view);

        // A cached root can still be attached to the previous container, and Android throws if a
        // view that has a parent is added again, so it is detached first.
        ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();
        if (null != mViewGroup) {
            mViewGroup.removeView(mRootView);
        }

        return mRootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("type");
        }
        // The null check runs setup once per instance, so coming back to this tab does not add a
        // second decoration or scroll listener or reload page one.
        if (gvPresenter == null) {
            initData();
        }
        noDataView.setData("暂无竞猜记录哦～");
    }

    private void initData() {
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlStar);
        srlStar.setOnRefreshListener(this);
        gvPresenter = new GVrecordPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvStarList.setLayoutManager(layoutManager);
        rvStarList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap above every row, the first one included.
                int space = ScreenUtils.dip2px(bActivity, 10);
                outRect.top = space;
            }
        });
        // The adapter starts empty, and the view callbacks all go through it, so it is assigned
        // before the first request is sent at the end of this method.
        adapter = gvPresenter.getAdapter(rvStarList);
        rvStarList.setAdapter(adapter);
        rvStarList.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlStar, layoutManager) {
            @Override
            public void loadMore() {
                // Further pages are requested only while the adapter says loading is not finished;
                // with isRefresh false the presenter works out the next page from its last result,
                // so the 1 is not used.
                if (!adapter.isLoadFinish()) {
                    gvPresenter.getInitData(false, status, 1);
                }
            }
        });
        gvPresenter.getInitData(true, status, 1);
    }


    @Override
    public void setPresenter(GVrecordContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        // A pull always starts again from page 1 and replaces the list.
        srlStar.setRefreshing(true);
        gvPresenter.getInitData(true, status, 1);
    }

    /**
     * The type is kept in the arguments rather than a field, so it is restored with the fragment.
     */
    public static GVrecordAllFragment getFragment(String type) {
        GVrecordAllFragment starSubFragment = new GVrecordAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        starSubFragment.setArguments(bundle);
        return starSubFragment;
    }
    @Override
    public List<GvRecordVO> getList() {
        return adapter.getmDatas();
    }

    @Override
    public int getmDataSize() {
        return adapter.getmDatas().size();
    }

    @Override
    public void refresh(List<GvRecordVO> userStar, int size) {
        adapter.refresh(userStar, size);
        srlStar.setRefreshing(false);
        if (userStar == null || userStar.size() == 0) {
            setNoDataView();
        } else {
            setDataView();
        }
    }

    @Override
    public void loadMore(List<GvRecordVO> userStar, int size) {
        srlStar.setRefreshing(false);
        adapter.loadMore(userStar, size);
    }

    private void setNoDataView() {
        rvStarList.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setDataView() {
        rvStarList.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public Activity getBaseActivity() {
        return bActivity;
    }

    @Override
    public void showResultToast(String msg) {
        srlStar.setRefreshing(false);
        bActivity.showToast(msg);
        setNoDataView();
    }


}
