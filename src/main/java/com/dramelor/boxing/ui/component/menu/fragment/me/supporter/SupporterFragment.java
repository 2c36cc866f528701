/*
 * Shows one ranked list of supporters for a profile user id, either by reward or by praise. A flag
 * read from the fragment arguments picks which list. On every resume the fragment asks its
 * presenter to load data. The presenter calls back into refreshList, which installs a fresh
 * adapter from the presenter. That method then toggles between the list and an empty-state layout.
 * The presenter must be injected through setPresenter before the fragment resumes.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.supporter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.MeFragment;

import java.util.List;

public class SupporterFragment extends BaseFragment implements SupporterContract.View {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rl_empty)
    View rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.im_empty)
    ImageView imEmpty;

    /**
     * Profile user whose supporters are listed, read from the "puid" argument. It is also compared
     * with the signed-in uid to pick the empty-state text.
     */
    private long puid;
    /**
     * When true the reward list is shown, otherwise the praise list. Only getFragment2 sets it.
     */
    private boolean support = false;


    private SupporterContract.Presenter presenter;
    private View mRootView;
    private RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.PraiseRankBean> praiseAdapter;
    private RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.RewardRankBean> rewardAdapter;
    private MeFragment.OnRefreshFinishListener refreshFinishListener;

    public void setRefreshFinishListener(MeFragment.OnRefreshFinishListener refreshFinishListener) {
        this.refreshFinishListener = refreshFinishListener;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and bound once and then kept. Later onCreateView calls reuse
        // it, along with its bindings and the arguments read at first creation.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_supporter, null);
            unbind = ButterKnife.bind(this, mRootView);

            if (getArguments() != null && !getArguments().isEmpty()) {
                puid = getArguments().getLong("puid");
                support = getArguments().getBoolean("Support", false);
            }

            init();
        }

        // A kept root may still be attached to the container of an earlier view. Adding a view
        // that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    private void init() {
        // When the signed-in uid, parsed to long, equals puid, the message has no prefix.
        // Otherwise "TA" is prepended, so the text refers to another user.
        tvEmpty.setText((StringUtils.stringToLong(UserInfo.getInstance().getUid()) == puid ? "" : "TA") + "一个支持者都没有~");
        imEmpty.setImageResource(R.mipmap.expression_01);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast keeps only the low 32 bits of puid, because the presenter API takes an int.
        presenter.getInitInfo(bActivity, (int)puid);
    }

    /**
     * Sends the same request as onResume, for callers outside the lifecycle.
     */
    public void refresh() {
        presenter.getInitInfo(bActivity, (int)puid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(SupporterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResultToast(String msg) {
        bActivity.showToast(msg);
    }

    @Override
    public void refreshList(List<UserInfoRspDto.UserRankViewBean.PraiseRankBean> praise_rank,
                            List<UserInfoRspDto.UserRankViewBean.RewardRankBean> reward_rank) {
        // Each call installs a new layout manager and a new adapter from the presenter, replacing
        // the previous ones.
        rvList.setLayoutManager(new LinearLayoutManager(bActivity));
        if (support) {
            rewardAdapter = presenter.getRewardAdapter(bActivity, rvList);
            rvList.setAdapter(rewardAdapter);
            rvList.hasFixedSize();
            rewardAdapter.refresh(reward_rank);
            // A null or empty list shows the empty layout and hides the list.
            if (reward_rank == null || reward_rank.size() == 0) {
                rlEmpty.setVisibility(android.view.View.VISIBLE);
                rvList.setVisibility(android.view.View.GONE);
            } else {
                rlEmpty.setVisibility(android.view.View.GONE);
                rvList.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            praiseAdapter = presenter.getPraiseAdapter(bActivity, rvList);
            rvList.setAdapter(praiseAdapter);
            rvList.hasFixedSize();
            praiseAdapter.refresh(praise_rank);
            if (praise_rank == null || praise_rank.size() == 0) {
                rlEmpty.setVisibility(android.view.View.VISIBLE);
                rvList.setVisibility(android.view.View.GONE);
            } else {
                rlEmpty.setVisibility(android.view.View.GONE);
                rvList.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    /**
     * Builds the praise-list variant. "Support" is absent, so it reads as false.
     */
    public static SupporterFragment getFragment(long puid) {
        SupporterFragment fragment = new SupporterFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("puid", puid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SupporterFragment getFragment2(long puid) {
        SupporterFragment fragment = new SupporterFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("puid", puid);
        bundle.putBoolean("Support", true);
        fragment.setArguments(bundle);
        return fragment;
    }
}
