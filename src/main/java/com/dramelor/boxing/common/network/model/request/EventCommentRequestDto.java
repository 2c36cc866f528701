/*
 * Body with setters only: the match id as text and the paging offset as an int.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * One page of an official match's comments; start is the paging offset.
 */
public class EventCommentRequestDto extends BasePostParam {

    private String oid; // 官方赛事id
    private int start; // 从第几条开始请求

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
