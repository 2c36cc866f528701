/*
 * Carries a comment count and a list of empty beans, so the count is the only value a reader gets
 * from it.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The part below an article or official match: the comment count and the first comments.
 */
public class ArticleDetailResponseDto {

    private int count; // 评论数
    private List<ListBean> list; // 评论

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment. The screens only show the count, so no field of it is read.
     */
    public static class ListBean {
    }
}
