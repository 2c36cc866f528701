/*
 * Holds the video id and comment text; this class does not check the text for being empty or too
 * long.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Comments on a video.
 */
public class VideoCommentReqDto extends BasePostParam {

    private long vid; // 视频id
    private String comment; // 评论内容

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
