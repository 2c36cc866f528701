/*
 * Request carrying one long aid plus the inherited session and device fields.
 */
package com.dramelor.boxing.common.network.model.request;

public class StarVoteDetailReqDto extends BasePostParam{
    private long aid; // 联赛id

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }
}
