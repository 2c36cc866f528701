/*
 * Pairs the add-video screen with its presenter. The view offers error display, its Activity and a
 * callback for a finished add. The presenter offers a single upload call that takes a file path, a
 * title and a description.
 */
package com.dramelor.boxing.ui.component.addVideo;

import android.app.Activity;

import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.ui.component.base.BasePresenter;
import com.dramelor.boxing.ui.component.base.BaseView;

public interface AddVideoContract {

    interface View extends BaseView<Presenter>{
        void showErrorMessage(int what, String why) throws Exception;
        Activity getActivity();
        void addResponse(UserVideoResponseDto userVideoResponseDto);
    }

    interface  Presenter extends BasePresenter{
        public void uploadVideo(String videoPath, String title, String dis);
    }
}
