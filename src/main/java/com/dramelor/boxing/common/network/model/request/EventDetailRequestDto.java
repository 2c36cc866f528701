/*
 * Body with setters only, holding four filters. Id, group and date are text passed as given, and
 * start is an int offset.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * One page of an official event's matches, filtered by group and date.
 */
public class EventDetailRequestDto extends BasePostParam {

    private String id; // 官方赛事id
    private String matchType; // 赛事分组
    private String matchTime; // 比赛日期
    private int start; // 从第几条开始请求

    public void setId(String id) {
        this.id = id;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
