/*
 * Turns an upload request into an UpLoadTask and queues it on the UpLoadManager singleton, then
 * tells the view the add is done. The constructor checks that the view is non-null and gives it
 * this presenter through setPresenter. uploadVideo reports completion right after queuing, without
 * waiting for the task, and it passes null as the response.
 */
package com.dramelor.boxing.ui.component.addVideo;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.network.UpLoadManager;
import com.dramelor.boxing.common.network.UpLoadTask;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.UserVideoRequestDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.common.base.Preconditions;

/**
 * Description : ${发布视频}.
 */
public class AddVideoPresenter implements AddVideoContract.Presenter {

    private final AddVideoContract.View addVideoView;

    public AddVideoPresenter(@NonNull AddVideoContract.View userVideoView) {

        addVideoView = Preconditions.checkNotNull(userVideoView, "UserVideoView cannot be null");

        addVideoView.setPresenter(this);
    }

    @Override
    public void uploadVideo(String videoPath, String title, String dis) {

        UpLoadManager upLoadManager = UpLoadManager.getInstance();

        UserVideoRequestDto requestDto = new UserVideoRequestDto();
        requestDto.setTitle(title);
        requestDto.setVideoDiscription(dis);

        // The task carries the current user's uid, converted from its string form, along with the
        // local path and the title and description request.
        UpLoadTask upLoadTask = new UpLoadTask(StringUtils.stringToLong(UserInfo.getInstance().getUid()), videoPath, requestDto);
        upLoadManager.addUpLoadTask(upLoadTask);

        addVideoView.addResponse(null);
    }


    public void uploadImageCover(String imagePath, String videoPath, String title, String dis) {
    }

    private void commitAddVideo(String photoUrl, String videoUrl, String title, String dis){
    }
}
