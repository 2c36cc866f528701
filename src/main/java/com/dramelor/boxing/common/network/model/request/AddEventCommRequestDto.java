/*
 * Body with setters only: the match id and the comment text, both kept as strings with no checks
 * here.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Adds a comment to an official match.
 */
public class AddEventCommRequestDto extends BasePostParam {

    private String oid; // 官方赛事id
    private String comment; // 评论内容

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
