/*
 * Paged list body in which even the offset is text; for example, setStart("20") asks for items
 * from offset 20 onward.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * One page of the article list of a type; start is the paging offset, as text.
 */
public class ArticleListRequestDto extends BasePostParam {

    private String type; // 文章类型
    private String mode; // 用户模式(游客/用户)
    private String start; // 从第几条开始请求

    public void setType(String type) {
        this.type = type;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
