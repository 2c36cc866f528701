/*
 * Holds the article id as text; it has setters only, so an aid that is never set stays null.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Collect, uncollect or ask the collect status of an article.
 */
public class StoreArticleReqDto extends BasePostParam {

    private String aid; // 文章id

    public void setAid(String aid) {
        this.aid = aid;
    }
}
