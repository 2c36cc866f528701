/*
 * Request carrying aid and a start offset for paging comments, on top of the session and device
 * fields inherited from BasePostParam.
 */
package com.dramelor.boxing.common.network.model.request;

public class CommentRequestDto extends BasePostParam {

    private String aid;

    private int start; //从第几条开始请求

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
