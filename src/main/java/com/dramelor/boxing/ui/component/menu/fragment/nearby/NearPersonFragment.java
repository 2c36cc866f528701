/*
 * Lists people near the device, page by page, with pull-to-refresh and scroll-driven loading. The
 * root view is inflated and initialized once and then reused, and init starts the first load
 * itself. Each load resolves the location through BaiDuMapManager, sends it with a start offset to
 * nearPersonList, and either replaces or extends the adapter on the main thread. Rows show avatar,
 * nickname, distance and city, and a gender icon. Tapping a row works only after the login check
 * passes, and then opens either the user's own menu page or another user's profile.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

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
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.ClubListReqDto;
import com.dramelor.boxing.common.network.model.request.CommonResponseList;
import com.dramelor.boxing.common.network.model.request.UserSortModel;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.userdata.UserDataActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearPersonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Retained between onCreateView calls so the loaded people list is not lost when the view is
     * recreated.
     */
    private View mRootView;
    private LinearLayoutManager llManager;

    private RcyCommonAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view binding and init happen only on the first call; later calls return the
        // same view.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recycle, null);
            unbind = ButterKnife.bind(this, mRootView);
            init();
        }
        // The retained view is removed from any previous parent, because adding a view that
        // already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
                // Triggered by the scroll listener; no request is sent once the adapter reports
                // that loading has finished.
                if (!adapter.isLoadFinish()) {
                    getDatas(false);
                }
            }
        });

        refreshLayout.setRefreshing(true);
        // Starts the first load from code, because SwipeRefreshLayout calls onRefresh only after a
        // user pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Used for both the first load and pull-to-refresh; both request from offset 0.
        refreshLayout.setRefreshing(true);
        getDatas(true);
    }

    private RcyCommonAdapter getAdapter() {
        // The adapter begins empty, and its mDatas list is filled only through refresh and
        // loadMore below.
        return new RcyCommonAdapter<UserSortModel>(bActivity, new ArrayList<UserSortModel>(), true, recycler) {

            @Override
            public void convert(RcyViewHolder holder, UserSortModel model, int position) {
                ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
                ImageView imGender = (ImageView) holder.getView(R.id.im_gender);
                TextView tvNickName = (TextView) holder.getView(R.id.tv_nick_name);
                TextView tvSub = (TextView) holder.getView(R.id.tv_sub);

                // A circular avatar is shown, with the default boy image as the placeholder
                // resource.
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(model.getAvatar()), ivImage, R.mipmap.icon_default_boy_circle);
                tvNickName.setText(model.getNickName());
                String city = FileIOUtils.getCityNameByCode(String.valueOf(model.getCity()));
                // With a negative distance only the city is shown. Otherwise the distance is
                // shown, with " | city" added when the city lookup returned text.
                if (model.getDistance() < 0) {
                    tvSub.setText(FileIOUtils.getCityNameByCode(String.valueOf(model.getCity())));

                } else {
                    tvSub.setText(BaiDuMapManager.getDistanceString(model.getDistance()) + (TextUtils.isEmpty(city) ? "" : " | " + city));
                }
                // Gender 1 shows the blue icon, gender 0 hides the icon entirely, and any other
                // value shows the pinky icon.
                imGender.setImageResource(model.getGender() == 1 ? R.mipmap.icon_boy_blue : R.mipmap.icon_boy_pinky);
                imGender.setVisibility(model.getGender() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_near_person;
            }

            @Override
            public void onItemClickListener(int position) {
                // Nothing happens on a tap unless isLoginNeedBack returns true.
                if (UserInfo.getInstance().isLoginNeedBack(getContext())) {
                    // The row's numeric uid is turned into a String to match UserInfo's uid.
                    // Tapping your own entry calls MenuActivity.startActivityJump with 4 instead
                    // of opening a profile.
                    if (String.valueOf(mDatas.get(position).getUid()).equals(UserInfo.getInstance().getUid())) {
                        MenuActivity.startActivityJump(getActivity(), 4, false);
                    } else {
                        UserDataActivity.startMethod(bActivity, mDatas.get(position).getUid());
                    }
                }

            }
        };
    }


    private void getDatas(final boolean isRefresh) {
        BaiDuMapManager.getInstance().getLocationMessage(new BaiDuMapManager.OnLocationMessageGetListener() {
            @Override
            public void onReceiveLocation(String city, double longitude, double latitude) {
                // The people query reuses ClubListReqDto to carry coordinates and the start
                // offset.
                ClubListReqDto model = new ClubListReqDto();
                model.setLatitude(latitude);
                model.setLongitude(longitude);
                // The offset is 0 on refresh, or the current row count on load-more; for example,
                // 15 people loaded gives start 15.
                model.setStart(isRefresh ? 0 : adapter.getmDatas().size());
                // The request runs on the io scheduler, and its results arrive on the main thread
                // so the callbacks can update the views.
                OkHttpUtils.getInstance().getSERVICE().nearPersonList(model)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ResponseSubscriber<CommonResponseList<UserSortModel>>(bActivity, isRefresh) {
                            @Override
                            public void onSuccess(CommonResponseList<UserSortModel> list) throws Exception {
                                super.onSuccess(list);
                                List<UserSortModel> mList = list.getList();
                                // The spinner is cleared on success and on failure alike.
                                refreshLayout.setRefreshing(false);

                                // A refresh replaces the list; load-more appends the new page
                                // after the existing rows.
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
                                bActivity.showToast(msg);
                            }
                        });
            }
        });
    }


}
