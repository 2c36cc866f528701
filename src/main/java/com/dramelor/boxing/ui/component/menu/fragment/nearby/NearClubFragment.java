/*
 * Shows a paged list of clubs near the device, with pull-to-refresh and loading on scroll.
 * onCreateView inflates and initializes the view only once, and init wires the refresh layout, the
 * list and the scroll listener before it starts the first load. Every load asks BaiDuMapManager
 * for the current location first. It then sends the coordinates and a start offset in a
 * ClubListReqDto, and the response either replaces or extends the adapter's data on the main
 * thread. Tapping a row opens the club detail screen with the club's id and its formatted
 * distance.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ClubListReqDto;
import com.dramelor.boxing.common.network.model.request.ClubModel;
import com.dramelor.boxing.common.network.model.request.CommonResponseList;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearClubFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Kept across view recreation, so the list and the data already loaded survive when the
     * fragment's view is rebuilt.
     */
    private View mRootView;
    private LinearLayoutManager llManager;

    private RcyCommonAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates, binds and runs init; later calls reuse the same view and
        // data.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recycle, null);
            unbind = ButterKnife.bind(this, mRootView);
            init();
        }
        // A View can have only one parent, so the retained root is detached from its old container
        // first; adding a view that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void init() {
        ViewUtils.setSwipeRefreshLayoutSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        llManager = new LinearLayoutManager(bActivity);
        recycler.setLayoutManager(llManager);
        adapter = getAdapter();
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new OnRecyclerScrollListener(adapter, refreshLayout, llManager) {
            @Override
            public void loadMore() {
                // Called by the scroll listener. It skips the request once the adapter reports
                // that loading is finished.
                if (!adapter.isLoadFinish()) {
                    getDatas(false);
                }
            }
        });

        refreshLayout.setRefreshing(true);
        // A direct call is needed for the first load, because SwipeRefreshLayout calls onRefresh
        // only after a user swipe.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Also reached from a pull gesture; a refresh always restarts from offset 0.
        refreshLayout.setRefreshing(true);
        getDatas(true);
    }

    private RcyCommonAdapter getAdapter() {
        // The adapter starts with an empty list; mDatas is filled only by refresh and loadMore in
        // getDatas.
        return new RcyCommonAdapter<ClubModel>(bActivity, new ArrayList<ClubModel>(), true, recycler) {

            @Override
            public void convert(RcyViewHolder holder, ClubModel model, int position) {
                ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
                TextView tvClubName = (TextView) holder.getView(R.id.tv_club_name);
                TextView tvSub = (TextView) holder.getView(R.id.tv_sub);

                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(model.getClubAvatar()), ivImage, 0, 2);
                tvClubName.setText(model.getClubName());

                String city = FileIOUtils.getCityNameByCode(String.valueOf(model.getCity()));
                // A negative distance shows only the city name. Otherwise the text is the distance
                // string plus " | city" when the city lookup is not empty, for example "<distance>
                // | X" for city "X", or just the distance when no city is found.
                if (model.getDistance() < 0) {
                    tvSub.setText(FileIOUtils.getCityNameByCode(String.valueOf(model.getCity())));

                } else {
                    tvSub.setText(BaiDuMapManager.getDistanceString(model.getDistance()) + (TextUtils.isEmpty(city) ? "" : " | " + city));
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_near_club;
            }

            @Override
            public void onItemClickListener(int position) {

                // position indexes mDatas directly, so it relies on rows matching the adapter's
                // data list one to one.
                ClubModel model = mDatas.get(position);
                ClubDetailActivity.startMethod(bActivity, String.valueOf(model.getId()),BaiDuMapManager.getDistanceString(model.getDistance()));
            }
        };
    }


    private void getDatas(final boolean isRefresh) {

        // The request is built inside the location callback, so every refresh or page uses the
        // coordinates from that lookup.
        BaiDuMapManager.getInstance().getLocationMessage(new BaiDuMapManager.OnLocationMessageGetListener() {
            @Override
            public void onReceiveLocation(String city, double longitude, double latitude) {
                ClubListReqDto model = new ClubListReqDto();
                model.setLatitude(latitude);
                model.setLongitude(longitude);
                // The offset is 0 on refresh; on load-more it is the number of rows already held,
                // so with 20 clubs loaded the next request starts at 20.
                model.setStart(isRefresh ? 0 : adapter.getmDatas().size());

                // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread)
                // delivers the callbacks where views may be changed.
                OkHttpUtils.getInstance().getSERVICE().clubList(model)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ResponseSubscriber<CommonResponseList<ClubModel>>(bActivity, isRefresh) {
                            @Override
                            public void onSuccess(CommonResponseList<ClubModel> list) throws Exception {
                                super.onSuccess(list);
                                List<ClubModel> mList = list.getList();
                                // The spinner is stopped in both onSuccess and onFailure, so it
                                // never stays on after a finished request.
                                refreshLayout.setRefreshing(false);
                                // A refresh replaces the whole list; load-more appends the new
                                // page after the existing rows.
                                if (isRefresh) {
                                    adapter.refresh(mList);
                                } else {
                                    adapter.loadMore(mList);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) throws Exception {
                                super.onFailure(code, msg);
                                refreshLayout.setRefreshing(false);
                                // The failure message from the response is shown to the user as a
                                // toast.
                                bActivity.showToast(msg);
                            }
                        });
            }
        });
    }

}
