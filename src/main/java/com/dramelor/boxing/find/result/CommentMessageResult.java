/*
 * Paged response of comment message items, with a page number and a next flag for paging.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.CommentMessageItemVO;

import java.util.List;

public class CommentMessageResult extends BaseResult {

    public List<CommentMessageItemVO> results;
    public int page;
    public boolean next;
}
