/*
 * Shows one article list inside MenuActivity, keyed by an id passed in its arguments. On first
 * view creation it binds the layout and builds an ArticleListPresenter, which supplies the
 * adapter. It then loads the first page and adds a scroll listener that requests more pages until
 * the adapter reports loading finished. The presenter calls back into toRefresh and toLoadMore,
 * and each refresh also notifies the host's fragment1.
 */
package com.dramelor.boxing.ui.component.menu.fragment.articlelist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.menu.MenuActivity;

import java.util.List;

public class ArticleListFragment extends BaseFragment implements ArticleListContract.View{

    @BindView(R.id.rv_info_list)
    RecyclerView rvInfoList;

    /**
     * 当前页面的view
     */
    private View mRootView;
    private ArticleListPresenter articleListPresenter;
    private RcyCommonAdapter<ArticleListResponseDto.ArticleListBean> adapter;
    private LinearLayoutManager llManager;
    private MenuActivity activity;

    @Override
    public String getmDatasSize() {
        // Item count used as the next page's start offset; for example, with 20 items loaded the
        // next request starts at "20".
        return ""+adapter.getmDatas().size();
    }

    @Override
    public void toRefresh(List<ArticleListResponseDto.ArticleListBean> articleList) {
        adapter.refresh(articleList);
        activity.fragment1.hasRefresh();
    }

    @Override
    public void toLoadMore(List<ArticleListResponseDto.ArticleListBean> articleList) {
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host cast to MenuActivity; attaching to any other activity throws
        // ClassCastException.
        this.activity = (MenuActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated, bound and loaded only once; later calls reuse it, so the
        // loaded data and the scroll position survive when the fragment's view is recreated.
        if (mRootView == null) {
            // Inflate the layout for this fragment
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_list_article, null);
            unbind = ButterKnife.bind(this, mRootView);
            //获取类型
            id = getArguments().getString("id");
            initData();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A reused root view may still be attached to its old container, and a view that has a
        // parent cannot be added again, so it is detached first.
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    public String id;

    private void initData() {
        articleListPresenter = new ArticleListPresenter(this);

        llManager = new LinearLayoutManager(bActivity);
        rvInfoList.setLayoutManager(llManager);
        // The store flag is true only when id is "88", and that hides the top badge in every row.
        adapter = articleListPresenter.getAdapter(rvInfoList,"88".equals(id));
        rvInfoList.setAdapter(adapter);
        MenuActivity activity = (MenuActivity) bActivity;

        articleListPresenter.getIntiInfo(id, true);

        rvInfoList.addOnScrollListener(new OnRecyclerScrollListener(adapter, activity.fragment1.srlMain, llManager) {
            @Override
            public void loadMore() {
                // Stops paging once the adapter marks loading finished; otherwise it requests the
                // next page, with the current item count as the offset.
                if(!adapter.isLoadFinish()){
                    articleListPresenter.getIntiInfo(id,false);
                }
            }
        });
    }

    /**
     * 获取实例
     */
    public static ArticleListFragment getFragment(String id) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refresh() {
        // Does nothing before the view has been created, because the presenter and the adapter are
        // only set in initData.
        if(articleListPresenter!=null && adapter !=null ){
            articleListPresenter.getIntiInfo(id, true);
        }
    }

}
