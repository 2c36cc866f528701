/*
 * Defines the view/presenter pair for a supporter ranking screen. The presenter loads ranking data
 * for a user id and hands the praise and reward lists to the view. It also builds the list
 * adapters that the view installs.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.supporter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface SupporterContract {
    interface View extends BaseView<SupporterContract.Presenter> {
        void showResultToast(String msg);
        /**
         * Receives both lists from one response, and the view chooses which one to show.
         */
        void refreshList(List<UserInfoRspDto.UserRankViewBean.PraiseRankBean> praise_rank,
                         List<UserInfoRspDto.UserRankViewBean.RewardRankBean> reward_rank);
    }

    interface Presenter extends BasePresenter {
                void getInitInfo(Activity activity, int puid);
        RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.RewardRankBean> getRewardAdapter(Activity activity, RecyclerView rvList);
        RcyCommonAdapter<UserInfoRspDto.UserRankViewBean.PraiseRankBean> getPraiseAdapter(Activity activity, RecyclerView rvlist);
    }

}
