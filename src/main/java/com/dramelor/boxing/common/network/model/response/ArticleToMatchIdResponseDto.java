/*
 * A string id that is null when the answer omits it.
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * The official match an article belongs to.
 */
public class ArticleToMatchIdResponseDto {

    private String oid; // 官方赛事id

    public String getOid() {
        return oid;
    }
}
