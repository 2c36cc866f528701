/*
 * Two text fields with setters only; a collect or uncollect call leaves content unset.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Adds a comment to an article; the same body also carries the aid for collect and uncollect.
 */
public class AddCommentReqDto extends BasePostParam {

    private String aid; // 文章id
    private String content; // 评论内容

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
