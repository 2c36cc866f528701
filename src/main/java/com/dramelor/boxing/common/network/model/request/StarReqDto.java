/*
 * Shared by two uses. A video page sets type and start, and a user search sets nickName and start;
 * fields a use does not set stay null or 0.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * One page of user videos of a type (latest or hot), or of users found by nick name; start is
 * the paging offset, as text.
 */
public class StarReqDto extends BasePostParam {

    private String start; // 从第几条开始请求
    private int type; // 类型
    private String nickName; // 搜索的昵称

    public void setStart(String start) {
        this.start = start;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
