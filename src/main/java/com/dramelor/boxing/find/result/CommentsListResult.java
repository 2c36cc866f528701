/*
 * Paged response of comments, with a page number, a next flag and two separate counts, count and
 * comment_count.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.CommentsVO;

import java.util.ArrayList;

public class CommentsListResult extends BaseResult {

    public ArrayList<CommentsVO> results;
    public int page;
    public boolean next;
    public int count;
    public int comment_count;
}
