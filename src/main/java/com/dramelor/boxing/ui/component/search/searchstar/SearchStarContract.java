/*
 * Defines the two sides of the star search screen. The view supplies an Activity for context and
 * navigation and displays results or messages. The presenter builds the grid adapter and starts
 * searches that call back into the view.
 */
package com.dramelor.boxing.ui.component.search.searchstar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface SearchStarContract {
    interface Presenter extends BasePresenter {

        RcyCommonAdapter<VideoListResDto.UserStarBean> getAdapter(RecyclerView rvStarlist);

        /**
         * The adapter is the one returned by getAdapter; type and info go into the request.
         */
        void getData(String info, RcyCommonAdapter<VideoListResDto.UserStarBean> adapter, int type);
    }

    interface View extends BaseView<Presenter> {
        Activity getActivity();

        void showData(List<VideoListResDto.UserStarBean> articleList);

        void showResultToast(String msg);
    }

}
