/*
 * Searches star users by nickname and shows them in a two-column grid. The "index" intent extra
 * plus one becomes the type sent with every search. SearchStarPresenter builds the grid adapter
 * and runs the network request. Results come back through showData, and failure messages come back
 * through showResultToast.
 */
package com.dramelor.boxing.ui.component.search.searchstar;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import java.util.List;

public class SearchStarActivity extends BaseActivity implements SearchStarContract.View {

    @BindView(R.id.sv_star_list)
    SearchView svStarList;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    private SearchStarPresenter searchPresenter;
    private RcyCommonAdapter<VideoListResDto.UserStarBean> adapter;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_search);
        unbind = ButterKnife.bind(this);
        String      index = getIntent().getStringExtra("index");
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric;
        // "0" gives type 1.
        type = Integer.parseInt(index)+1;
        initData();
    }

    private void initData() {
        searchPresenter = new SearchStarPresenter(this);

        GridLayoutManager layoutManger = new GridLayoutManager(this, 2);
        rvSearch.setLayoutManager(layoutManger);
        // Each cell gets 5dp on the left and right and 10dp above, converted to pixels per screen
        // density.
        rvSearch.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int px = ScreenUtils.dip2px(SearchStarActivity.this,5);
                outRect.right = px; //确定每个Item 的四个维度上的偏移,单位px
                outRect.left = px;
                outRect.top = px*2;

            }
        });
        // The same adapter is later passed to getData and refreshed by showData, so the view and
        // the presenter share one instance.
        adapter = searchPresenter.getAdapter(rvSearch);
        rvSearch.setAdapter(adapter);

        svStarList.setOnSearchClickListener(new OnSearchClickListener() {
            @Override
            public void onSearchClick(String info) {
                // Each search submits the current text together with the type fixed in onCreate.
                searchPresenter.getData(info,adapter,type);
            }
        });
    }

    @Override
    public void setPresenter(SearchStarContract.Presenter presenter) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showData(List<VideoListResDto.UserStarBean> articleList) {
        adapter.refresh(articleList);
    }

    @Override
    public void showResultToast(String msg) {
        showToast(msg);
    }
}
