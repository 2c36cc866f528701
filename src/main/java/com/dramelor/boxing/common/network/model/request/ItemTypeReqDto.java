/*
 * Request carrying a type id, a match type and uiid, each a plain value with no validation, plus
 * the session and device fields that every BasePostParam holds.
 */
package com.dramelor.boxing.common.network.model.request;

public class ItemTypeReqDto extends BasePostParam{

    private long typeId;
    private int matchType;
    private long uiid;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public long getUiid() {
        return uiid;
    }

    public void setUiid(long uiid) {
        this.uiid = uiid;
    }
}
