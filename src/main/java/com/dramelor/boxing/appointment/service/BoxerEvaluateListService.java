/*
 * Loads one boxer's comments with a GET on /boxer/{id}/comments, so boxer_id 12 gives
 * /boxer/12/comments, after replacing the inherited result with a new BoxerEvaluateResult.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.vo.LessonCommentVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.ArrayList;

public class BoxerEvaluateListService extends BaseService {

    public void getList(Listener listener, int boxer_id) {
        String api = "/boxer/" + boxer_id + "/comments";
        result = new BoxerEvaluateResult();
        super.getWithApi(api, listener);
    }

    /**
     * Result
     */
    public static class BoxerEvaluateResult extends BaseResult {
        /**
         * The result has three fields: a page number, a next flag and the list of LessonCommentVO
         * entries.
         */
        public int page;
        public boolean next;
        public ArrayList<LessonCommentVO> results;
    }
}
