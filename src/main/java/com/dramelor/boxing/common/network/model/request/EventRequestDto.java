/*
 * Two ints set through setters only; both hold 0 when not set.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Match list request: the event type and the paging offset.
 */
public class EventRequestDto extends BasePostParam {

    private int type; // 赛事类型
    private int start; // 从第几条开始请求

    public void setType(int type) {
        this.type = type;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
