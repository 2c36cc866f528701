/*
 * Unlike the text offsets elsewhere, start is an int here, and the position is held in plain
 * doubles; fields left unset hold 0.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * A position and a paging offset: used for the nearby clubs, the nearby users and to report the
 * user's own position.
 */
public class ClubListReqDto extends BasePostParam {

    private double latitude; // 纬度
    private double longitude; // 经度
    private int start; // 从第几条开始请求

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
