/*
 * Shows big-match categories in a swipe-refreshable, paged list inside a fragment, with a header
 * button that starts match registration. onCreateView inflates and binds the layout once and runs
 * initData, which sets up the header, adapter, scroll paging and first load. Later calls reuse
 * that same root view and only bind it again. Tapping a row opens MatchListActivity with that
 * row's id and game name; the id becomes that screen's type id. The header button goes through a
 * login check, then opens one of two registration screens depending on the user's stored match
 * info.
 */
package com.dramelor.boxing.ui.component.menu.fragment.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.EventRequestDto;
import com.dramelor.boxing.common.network.model.response.BigMatchTypeResDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.applymatch.ApplyInfoActivity;
import com.dramelor.boxing.ui.component.applymatch.ApplyUserInfoActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_top)
    FrameLayout tvTop;
    @BindView(R.id.rv_event)
    RecyclerView rvEvent;
    @BindView(R.id.srl_event)
    SwipeRefreshLayout srlEvent;

    private RcyCommonAdapter<BigMatchTypeResDto.MatchListBean> adapter;
    private LinearLayoutManager llManager;
    /**
     * Kept for the fragment's lifetime, so a recreated view reuses the same views and adapter
     * contents instead of inflating again.
     */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation, and is bound again on
        // each recreation; the data load in initData runs only the first time.
        if (mRootView == null) {
            // Inflated with no parent; the framework attaches whatever onCreateView returns.
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_event, null);
            unbind = ButterKnife.bind(this, mRootView);

            initData();
        } else {
            unbind = ButterKnife.bind(this, mRootView);
        }

        // A reused root can still be attached to its previous parent. Adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initData() {
        tvCenter.setText("赛事");
        tvCenter.setVisibility(View.VISIBLE);

        // The left icon is hidden; the right text is shown and acts as the registration button
        // handled by onClick.
        imLeft.setVisibility(View.GONE);

        tvRight.setText("比赛报名");
        tvRight.setVisibility(View.VISIBLE);


        srlEvent.setOnRefreshListener(this);
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlEvent);

        llManager = new LinearLayoutManager(bActivity);
        rvEvent.setLayoutManager(llManager);

        // Assigned inline, before the scroll listener and getData read the adapter.
        rvEvent.setAdapter(adapter = getAdapter());

        rvEvent.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlEvent, llManager) {
            @Override
            public void loadMore() {
                // Once the adapter reports that loading is finished, scrolling to the end sends no
                // more requests.
                if (!adapter.isLoadFinish()) {
                    getData(false);
                }
            }
        });

        getData(true);
    }

    @Override
    public void onRefresh() {
        // Shows the spinner and reloads from offset 0; the spinner is turned off in onSuccess or
        // onFailure.
        srlEvent.setRefreshing(true);
        getData(true);
    }

    public RcyCommonAdapter<BigMatchTypeResDto.MatchListBean> getAdapter() {
        return new RcyCommonAdapter<BigMatchTypeResDto.MatchListBean>(bActivity, new ArrayList<>(), true, rvEvent) {
            @Override
            public void convert(RcyViewHolder holder, BigMatchTypeResDto.MatchListBean bean, int position) {
                ImageView imBg = (ImageView) holder.getView(R.id.im_bg);

                // Each row draws only the cover image; the title and id are used only on click.
                ImageLoader.getInstance().displayOnlineImage(StringUtils.getResourcePath(bean.getBgCoverPath()), imBg, 0, 0);
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_big_match;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                // Any exception while reading the row, such as a position outside mDatas, is
                // printed and the tap is ignored.
                try {
                    MatchListActivity.startMethod(bActivity, mDatas.get(position).getId(), mDatas.get(position).getGameName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only the start offset is set on this request: 0 for a refresh, otherwise the current item
     * count.
     */
    private void getData(boolean isRefresh) {
        EventRequestDto eventRequestDto = new EventRequestDto();
        if (isRefresh) {
            eventRequestDto.setStart(0);
        } else {
            eventRequestDto.setStart(adapter.getmDatas().size());
        }
        OkHttpUtils.getInstance().getSERVICE().bigMatchList(eventRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BigMatchTypeResDto>() {
                    @Override
                    public void onSuccess(BigMatchTypeResDto eventResponseDto) throws Exception {
                        super.onSuccess(eventResponseDto);
                        List<BigMatchTypeResDto.MatchListBean> matchList = eventResponseDto.getMatchList();

                        // An empty result is passed through unchanged, so this list never shows a
                        // placeholder row.
                        if (isRefresh) {
                            adapter.refresh(matchList);
                            srlEvent.setRefreshing(false);
                        } else {
                            adapter.loadMore(matchList);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        srlEvent.setRefreshing(false);
                        bActivity.showToast(message);
                    }
                });
    }

    /**
     * Releases the bindings whenever the view is destroyed; the next onCreateView binds the cached
     * root again and stores a new unbinder.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbind != null) {
            unbind.unbind();
        }
    }

    @OnClick(R.id.tv_right)
    public void onClick() {
        // Continues only when the login check returns true. When getUserMatchInfo is true, the
        // info screen opens; otherwise the user-info form opens with a null argument.
        if (UserInfo.getInstance().isLoginNeedBack(bActivity)) {
            if (UserInfo.getInstance().getUserMatchInfo()) {
                bActivity.startActivity(new Intent(bActivity, ApplyInfoActivity.class));
            } else {
                ApplyUserInfoActivity.startMethod(bActivity, null);
            }
        }
    }
}
