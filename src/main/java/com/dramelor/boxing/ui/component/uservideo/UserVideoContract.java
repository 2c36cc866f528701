/*
 * Defines the two sides of the user-video screen: the Presenter turns actions on one video into
 * network requests, and the View receives their outcomes through its callbacks and messages. Each
 * View callback declares throws Exception because the presenter calls it from ResponseSubscriber
 * callbacks that declare the same.
 */
package com.dramelor.boxing.ui.component.uservideo;

import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.network.model.request.VideoOperateRequestDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface UserVideoContract {

    interface View extends BaseView<Presenter> {
        BaseActivity getActivity();

        void showMessage(String message)throws Exception;//显示消息

        void onPageDateResult(boolean fresh,UserVideoResponseDto data)throws Exception;

        /**
         * Returns the video object held by the view; after a successful edit, editVideo patches
         * this object in place.
         */
        UserVideoResponseDto getUserVideoResponseDto()throws Exception;

        void zanVideoSuccess()throws Exception;

        void rewardSuccess(int money)throws Exception;

        /**
         * num is the new favorite state: 1 after favoriting and 0 after unfavoriting.
         */
        void onFavoriteVideoResult(int num)throws Exception;

        void deleteVideoSuccess()throws Exception;

    }

    interface Presenter extends BasePresenter {
        void getPageDate(final boolean fresh, VideoOperateRequestDto requestDto);

        void editVideo(long id,String title,String dis);

        void playVideo(long id);

        void shareVideo(long id, E_Platform ePlatform);

        void rewardVideo(long puid,long id,int money);

        /**
         * A hasFavorite of 0 favorites the video; any other value unfavorites it.
         */
        void favoriteVideo(long id,int hasFavorite);

        void deleteVideo(long id);

        void reportVideo(long id,int index,String content);

        void zanVideo(long id,long zanedId);

        void sendEventBus(UserVideoResponseDto responseDto, int eventType);

        boolean isMyVideo(UserVideoResponseDto responseDto);
    }


}
