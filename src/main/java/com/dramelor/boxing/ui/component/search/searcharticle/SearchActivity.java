/*
 * Article search screen acting as the view side of SearchContract. It sets up a no-data message,
 * asks SearchPresenter for the list adapter and forwards each submitted keyword to the presenter.
 * The presenter reports back through showData and showResultToast. This class then switches
 * between the result list and the no-data view.
 */
package com.dramelor.boxing.ui.component.search.searcharticle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements SearchContract.View {
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.sv_list)
    SearchView svList;
    @BindView(R.id.no_data_search)
    NoDataView noDataView;
    private SearchPresenter searchPresenter;
    private RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbind = ButterKnife.bind(this);
        // The empty-state text and image are set once here and reused for every search that
        // returns nothing.
        noDataView.setData("暂无相关内容，换一个词试试", R.mipmap.no_data_search);
        initData();
    }

    private void initData() {
        // The presenter's constructor calls setPresenter on this view, which does nothing here.
        // The presenter is therefore reachable only through this assignment.
        searchPresenter = new SearchPresenter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
        rvSearch.setLayoutManager(linearLayoutManager);
        adapter = searchPresenter.getAdapter(this, rvSearch);
        rvSearch.setAdapter(adapter);

        svList.setOnSearchClickListener(new OnSearchClickListener() {
            @Override
            public void onSearchClick(String keyword) {
                // Each submitted keyword goes to the presenter together with the list's adapter.
                searchPresenter.getData(keyword, adapter);
            }
        });
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showData(List<ArticleListResponseDto.ArticleListBean> articleList) {
        // A null or empty list counts as no results. The adapter is then left untouched, so any
        // earlier rows stay in it but are hidden.
        if (articleList != null && articleList.size() > 0){
            rvSearch.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter.refresh(articleList);
            // The search view is told whether the last search produced results.
            svList.setHaseData(true);
        } else {
            rvSearch.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            svList.setHaseData(false);
        }
    }

    @Override
    public void showResultToast(String showToast) {
        showToast(showToast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the status bar text setting holds whenever the screen
        // returns to the foreground.
        SystemBarUtils.setStatusTextColor(true, this);
    }
}
