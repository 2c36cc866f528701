/*
 * Carries one user video view together with an operation code; both are set through plain setters,
 * and toString prints the two for logging.
 */
package com.dramelor.boxing.common.network.model.eventBus;

import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;

public class VideoOperateEvent {

    public static final int OPERATE_MODIFY = 123;
    public static final int OPERATE_DELETE = 456;
    public static final int OPERATE_ADD = 789;

    private UserInfoRspDto.UserVideoView videoView; // 视频view
    /**
     * Defaults to 0, which matches none of the OPERATE constants; the setter stores any int
     * without checking it.
     */
    private int operate;    // 对视频操作 修改、删除、新增
    public UserInfoRspDto.UserVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(UserInfoRspDto.UserVideoView videoView) {
        this.videoView = videoView;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    @Override
    public String toString() {
        return "VideoOperateEvent{" +
                "operate=" + operate +
                ", videoView=" + videoView +
                '}';
    }
}
