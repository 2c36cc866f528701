/*
 * Defines the contract between the profile main-info screen and its presenter: the view receives
 * loaded profile pages, shows toasts and holds the introduction text that the presenter reads
 * before saving it.
 */
package com.dramelor.boxing.ui.component.userdata.usermaininfo;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface UserMainInfoContract {
    interface View extends BaseView<Presenter> {
        /**
         * isLoadMore tells the view whether the result is an appended page or a fresh first page.
         */
        void onUserInfoResponse(UserInfoRspDto responseDto, boolean isLoadMore);

        void showResultToast(String msg);

        BaseActivity getBaseActivity();

        String getIntroduction();

        void saveIntroduction();
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(UserInfoRequestDto dto, boolean load);

        void saveIntroductionToServer(Activity activity);

        /**
         * The presenter builds the video list adapter, so item binding and click handling live on
         * the presenter side.
         */
        RcyCommonAdapter<UserInfoRspDto.UserVideoView> getAdapter(Context context, List<UserInfoRspDto.UserVideoView> list, RecyclerView rvVideoMe, long puid);
    }
}
