/*
 * Shows a paged, pull-to-refresh list of guess matches for one type id, with an empty-state view
 * when the first page has no records. createView inflates the layout and injects the annotated
 * views; setupViews then reads the type and initData sets up the presenter's adapter, the item
 * spacing and the scroll listener before requesting page 1. getGuessList builds the page request.
 * On success it stores the response in models, whose page number drives the next load-more, and
 * hands the records to toRefresh or toLoadMore. Refresh and load-more share this path and differ
 * only in the page requested and the adapter call.
 */
package com.dramelor.boxing.ui.component.guess;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.impl.GuessVictoryContract;
import com.dramelor.boxing.ui.component.guess.impl.GuessVictoryPresenter;
import com.dramelor.boxing.ui.component.guess.param.GuessVictoryListParam;
import com.dramelor.boxing.ui.component.guess.result.GuessListDto;
import com.dramelor.boxing.ui.component.guess.service.GuessVictoryService;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.widghts.VpSwipeRefreshLayout;

import java.util.List;

public class GuessVictoryFragment extends AppBaseFragment implements GuessVictoryContract.View, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(id = R.id.rv_info_list)
    RecyclerView rvInfoList;
    @InjectView(id = R.id.srl_main)
    VpSwipeRefreshLayout refreshLayout;

    @InjectView(id = R.id.guess_match_no_data_view)
    NoDataView noDataView;

    private GuessVictoryPresenter articleListPresenter;
    private RcyCommonAdapter<GuessListDto.GuessListVO> adapter;

    private int type;

    /**
     * Last successful response; its page field sets the next page number, and every response,
     * including a refresh, replaces it.
     */
    private GuessListDto models;

    /**
     * Stores type in the arguments; setupViews reads it back, and it becomes the typeId of every
     * request.
     */
    public static GuessVictoryFragment getFragment(int type) {
        GuessVictoryFragment fragment = new GuessVictoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        getGuessList(type, false);
    }

    @Override
    public void toRefresh(List<GuessListDto.GuessListVO> articleList, int size) {
        if (adapter.getmDatas() != null)
            size += adapter.getmDatas().size();

        adapter.refresh(articleList, size);

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void toLoadMore(List<GuessListDto.GuessListVO> articleList, int size) {
        if (adapter.getmDatas() != null)
            size += adapter.getmDatas().size();
        adapter.loadMore(articleList, size);
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.fragment_guess_victory, null);
        // Fields must be injected before setupViews, which uses rvInfoList and refreshLayout.
        autoInjectAllFields();
        setupViews();
        setupListeners();
        noDataView.setData("暂无比赛竞猜", R.mipmap.no_data_guess_2x);
        noDataView.setBgViewColor(R.color.c333333);
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Without arguments, type stays 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        initData();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void initData() {
        articleListPresenter = new GuessVictoryPresenter(this);
        final LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        rvInfoList.setLayoutManager(llManager);
        // The presenter supplies the adapter for this RecyclerView, so the list, the scroll
        // listener and this fragment all work on the same adapter instance.
        adapter = articleListPresenter.getAdapter(rvInfoList);
        rvInfoList.setAdapter(adapter);
        adapter.setFooterTextColor(getResources().getColor(R.color.cA2A2A2));
        ViewUtils.setSwipeRefreshLayoutSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // The initial load always requests page 1.
        getGuessList(type, false);

        rvInfoList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dis = ScreenUtils.dip2px(getActivity(), 12.0F);
                outRect.top = ScreenUtils.dip2px(getActivity(), 5.0F);
                outRect.left = dis;
                outRect.right = dis;
            }
        });

        rvInfoList.addOnScrollListener(new OnRecyclerScrollListener(adapter, refreshLayout, llManager) {
            @Override
            public void loadMore() {
                // Stops requesting pages once the adapter reports that loading is finished.
                if (!adapter.isLoadFinish()) {
                    getGuessList(type, true);
                }
            }
        });
        adapter.setFooterText("没有更多的竞猜比赛了");
    }

    public void getGuessList(int id, final boolean isLoadMore) {
        GuessVictoryListParam listParam = new GuessVictoryListParam();
        int index = 1;
        // A load-more asks for the page after the last response's page (page 2 after page 1, then
        // 3); a refresh, or a load-more before any response, asks for page 1.
        if (isLoadMore && models != null) {
            index = models.page + 1;
        }
        listParam.pageNo = index;
        listParam.pageSize = 10;
        listParam.typeId = id;
        GuessVictoryService service = new GuessVictoryService();
        service.param = listParam;
        service.groupTag = hashCode();
        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                refreshLayout.setRefreshing(false);
                serviceSuccess(service, result);
                int size = 0;
                // When result is null, models keeps the previous response and no adapter method is
                // called.
                if (result != null) {
                    models = (GuessListDto) result.mBaseResult;
                    if (models != null) {
                        // Adds one page's worth when more pages exist: hasNextPage with pageSize
                        // 10 and 10 records gives 20, while a last page of 4 records gives 4.
                        if (models.hasNextPage)
                            size = models.pageSize;
                        if (models.records != null)
                            size += models.records.size();

                        if (isLoadMore) {
                            toLoadMore(models.records, size);
                        } else {
                            toRefresh(models.records, size);
                        }
                    }
                }

                // A first-page load with no records replaces the list with the empty view; a
                // load-more that returns nothing keeps the list visible.
                if (!isLoadMore && (null == models || null == models.records || models.records.size() == 0)) {
                    if(models != null && models.records != null && models.records.size() > 1) {
                        setDataView();
                    }else {
                        setNoDataView();
                    }

                } else {
                    setDataView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                // On failure the spinner stops and the current list or empty view is left showing.
                refreshLayout.setRefreshing(false);
                serviceFailed(code, message);
            }
        });
    }


    @Override
    public Activity getBaseActivity() {
        return bActivity;
    }

    /**
     * After either helper runs, exactly one of the list and the empty view is visible.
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
