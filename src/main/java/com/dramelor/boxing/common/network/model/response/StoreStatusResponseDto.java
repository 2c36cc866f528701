/*
 * A single boolean that is false both when the article is not collected and when the field is
 * absent.
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * Whether the user has collected the article.
 */
public class StoreStatusResponseDto {

    private boolean connect; // 是否已收藏

    public boolean isConnect() {
        return connect;
    }
}
