/*
 * Defines how a video-list fragment and its presenter talk to each other. The presenter loads a
 * page by refresh flag and type and builds the list adapter. The view receives each result as a
 * replacement list or as an extra page, and it supplies its activity and shows failure messages.
 */
package com.dramelor.boxing.ui.component.menu.fragment.starfragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface StarSubContract {

    interface View extends BaseView<StarSubContract.Presenter>{

        void refresh(List<VideoListResDto.UserStarBean> userStar);

        void loadMore(List<VideoListResDto.UserStarBean> userStar);

        /**
         * The presenter uses this count to work out the start offset of the next page.
         */
        int getmDataSize();

        Activity getBaseActivity();

        void showResultToast(String msg);

    }

    interface Presenter extends BasePresenter {

        void getInitData(boolean isRefresh,  int type);

        RcyCommonAdapter<VideoListResDto.UserStarBean> getAdapter(RecyclerView vRecyclerView);
    }
}
