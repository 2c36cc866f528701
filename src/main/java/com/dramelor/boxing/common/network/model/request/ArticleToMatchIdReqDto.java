/*
 * Body whose single field, the article id, is text set only through its setter.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Asks for the official match an article belongs to.
 */
public class ArticleToMatchIdReqDto extends BasePostParam {

    private String aid; // 文章id

    public void setAid(String aid) {
        this.aid = aid;
    }
}
