/*
 * Shows one type of video list in a swipe-to-refresh RecyclerView and pages it through a
 * StarSubPresenter. On the first onCreateView the fragment inflates its layout, reads the type
 * argument and runs initData. initData registers for EventBus, creates the presenter, and wires up
 * the adapter, the layout manager, the item spacing and a scroll listener that asks for further
 * pages. Reloads come from onResume, the swipe gesture, toRefresh and EventZanOrReward events. The
 * presenter answers through refresh, loadMore or showResultToast, and each of these stops the
 * spinner.
 */
package com.dramelor.boxing.ui.component.menu.fragment.starfragment;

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
import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.eventbus.EventZanOrReward;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StarSubFragment extends BaseFragment implements StarSubContract.View, SwipeRefreshLayout.OnRefreshListener {

    View mRootView;
    private RcyCommonAdapter<VideoListResDto.UserStarBean> adapter;
    private StarSubPresenter starSubPresenter;
    private LinearLayoutManager llManager;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int type;
    @BindView(R.id.rv_star_list)
    RecyclerView rvStarList;
    @BindView(R.id.srl_star)
    SwipeRefreshLayout srlStar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and setup run only on the first call; later calls return the same
        // root view.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_srl_rv, null);
            unbind = ButterKnife.bind(this, mRootView);

            if(getArguments() != null){
                type = getArguments().getInt("type");
            }

            initData();

        }
        // A reused root view can still belong to a previous container, so it is detached before
        // being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, replacing the list; the presenter exists
        // because onCreateView runs before onResume.
        starSubPresenter.getInitData(true,  type);
    }

    private void initData() {
        // Runs once per instance because initData is reached only on first creation, matching the
        // single unregister in onDestroy.
        EventBus.getDefault().register(this);
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlStar);
        srlStar.setOnRefreshListener(this);
        starSubPresenter = new StarSubPresenter(this);
        llManager = new LinearLayoutManager(bActivity);
        rvStarList.setLayoutManager(llManager);
        // 分割线
        rvStarList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 10dp gap, converted to pixels for the activity's screen, below every
                // item.
                int space = ScreenUtils.dip2px(bActivity,10);
                outRect.bottom = space;
            }
        });
        // The adapter comes from the presenter with an empty list; refresh and loadMore fill it.
        adapter = starSubPresenter.getAdapter(rvStarList);
        rvStarList.setAdapter(adapter);
        rvStarList.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlStar, llManager) {
            @Override
            public void loadMore() {
                // Further pages are requested only while the adapter does not report the list as
                // finished.
                if (!adapter.isLoadFinish()) {
                    starSubPresenter.getInitData(false,  type);
                }
            }
        });

    }


    @Override
    public int getmDataSize() {
        return adapter.getmDatas().size();
    }

    @Override
    public void refresh(List<VideoListResDto.UserStarBean> userStar) {
        adapter.refresh(userStar);
        // Stops the spinner after the new list replaces the old one.
        srlStar.setRefreshing(false);
    }

    @Override
    public void loadMore(List<VideoListResDto.UserStarBean> userStar) {
        srlStar.setRefreshing(false);
        adapter.loadMore(userStar);
    }

    @Override
    public Activity getBaseActivity() {
        return bActivity;
    }

    @Override
    public void showResultToast(String msg) {
        srlStar.setRefreshing(false);
        bActivity.showToast(msg);
    }

    /**
     * The presenter is kept in starSubPresenter, assigned where it is created in initData, so the
     * value passed here is not stored.
     */
    @Override
    public void setPresenter(StarSubContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        srlStar.setRefreshing(true);
        starSubPresenter.getInitData(true,  type);
    }

    /**
     * Shows the spinner and reloads the first page for this fragment's type.
     */
    public void toRefresh(String isOnline, String gender, String minAge, String maxAge, int cityId) {
        srlStar.setRefreshing(true);
        starSubPresenter.getInitData(true,  type);
    }

    /**
     * Stores the list type under the "type" key read back in onCreateView.
     */
    public static StarSubFragment getFragment(int type) {
        StarSubFragment starSubFragment = new StarSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        starSubFragment.setArguments(bundle);

        return starSubFragment;
    }

    @Subscribe
    public void onZanorReward(EventZanOrReward event){
        // An event arriving before initData has created the presenter is ignored.
        if(event != null && starSubPresenter != null){
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus no longer delivers events to this
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
