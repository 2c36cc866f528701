/*
 * Defines how the profile screen and its presenter talk: the presenter loads the profile and
 * rewards or praises a user by id, and the view gets back the profile, success callbacks, messages
 * and its Activity.
 */
package com.dramelor.boxing.ui.component.userdata;

import android.app.Activity;

import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface UserDataContract {

    interface View extends BaseView<Presenter> {
        /**
         * 显示用户资料
         *
         * @param userInfoResponseDto 用户资料
         */
        void showData(UserInfoRspDto userInfoResponseDto);
        
        /**
         * money is the amount just rewarded; the view adds it to its shown total.
         */
        void rewardSuccess(int money);

        void praiseSuccess();

        void showResultToast(String msg);

        /**
         * 获取Activity
         * @return activity
         */
        Activity getBaseActivity();
    }

    interface Presenter extends BasePresenter {

        /**
         * 刷新UI
         */
        void getInitData(long puid);

        void toReward(long puid, int money);

        void praiseUser(long puid);

    }
}
