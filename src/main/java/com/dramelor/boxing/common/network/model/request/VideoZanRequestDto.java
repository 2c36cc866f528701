/*
 * Holds the liked video's id and its author's id as longs; both stay 0 unless they are set.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Likes a video of a user.
 */
public class VideoZanRequestDto extends BasePostParam {

    private long vid; // 视频id
    private long puid; // 视频作者id

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setPuid(long puid) {
        this.puid = puid;
    }
}
