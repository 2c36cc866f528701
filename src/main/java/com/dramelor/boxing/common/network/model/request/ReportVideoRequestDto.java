/*
 * vid is a long and index an int, both 0 until set, so an unset reason reads as 0.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Reports a video; index is the chosen reason.
 */
public class ReportVideoRequestDto extends BasePostParam {

    private long vid; // 视频id
    private int index; // 举报原因

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
