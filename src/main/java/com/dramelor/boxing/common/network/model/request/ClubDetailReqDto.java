/*
 * Body with setters only, whose single field is the club id, sent as text.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Request for one club's detail.
 */
public class ClubDetailReqDto extends BasePostParam {

    private String id; // 拳馆id

    public void setId(String id) {
        this.id = id;
    }
}
