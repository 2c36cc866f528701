/*
 * Profile request made of two int values, a video offset and a target user id; both stay 0 when
 * they are not set.
 */
package com.dramelor.boxing.common.network.model.request;

public class UserInfoRequestDto extends BasePostParam {

    private int start; // 从第几个视频开始
    private int puid; // 请求谁的个人信息

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    @Override
    public String toString() {
        // Prints only the two local fields, not the inherited base parameters.
        return "UserInfoRequestDto{" +
                "start=" + start +
                ", puid=" + puid +
                '}';
    }
}
