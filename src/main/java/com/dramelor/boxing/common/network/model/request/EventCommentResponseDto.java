/*
 * Names its list viewList and reuses CommentResponseDto.ListBean unchanged as the element type, so
 * article and match comments share one item shape.
 */
package com.dramelor.boxing.common.network.model.request;

import com.dramelor.boxing.common.network.model.response.CommentResponseDto;

import java.util.List;

/**
 * One page of an official match's comments.
 */
public class EventCommentResponseDto {

    private List<ViewListBean> viewList;

    public List<ViewListBean> getViewList() {
        return viewList;
    }

    /**
     * One comment, as an article's.
     */
    public static class ViewListBean extends CommentResponseDto.ListBean {
    }
}
