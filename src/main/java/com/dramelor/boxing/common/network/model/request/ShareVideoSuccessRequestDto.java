/*
 * Body with setters only, holding two numbers: the video id as a long and the platform as an int
 * code.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Tells the server a video was shared, and to which platform (E_Platform code).
 */
public class ShareVideoSuccessRequestDto extends BasePostParam {

    private long vid; // 视频id
    private int type; // 分享平台

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
