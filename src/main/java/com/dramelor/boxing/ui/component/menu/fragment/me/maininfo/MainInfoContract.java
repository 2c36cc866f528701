/*
 * Declares the contract between the user-info screen and its presenter. The view receives fetched
 * user info together with the loadMore flag given to the request, shows toast messages and exposes
 * its hosting activity. The presenter fetches user info for a request and builds the video list
 * adapter for a given puid.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.maininfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

import java.util.List;

public interface MainInfoContract {

    interface View extends BaseView<Presenter> {
        public void onUserInfoResponse(UserInfoRspDto responseDto, boolean loadMore);

        void showResultToast(String msg);

        BaseActivity getBaseActivity();
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(UserInfoRequestDto dto, boolean loadMore);

        RcyCommonAdapter<UserInfoRspDto.UserVideoView> getAdapter(Context context, List<UserInfoRspDto.UserVideoView> mDatas, RecyclerView rv, long puid);
    }
}
