/*
 * Body with setters only; the keyword is passed as typed, and mode works as in
 * ArticleListRequestDto.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Article search by a keyword.
 */
public class SearchRequestDto extends BasePostParam {

    private String search; // 搜索关键字
    private String mode; // 用户模式(游客/用户)

    public void setSearch(String search) {
        this.search = search;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
