/*
 * Reads the comments on one course order with a GET on /course/order/{id}/comment into a
 * SingleOrderEvaluateResult. EvaluateService posts to that same path, so one path serves both
 * reading and writing.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.vo.LessonCommentVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.ArrayList;

public class SingleOrderEvaluateService  extends BaseService {
    //------------------------------------------------------------------
    // Lesson Comments
    //------------------------------------------------------------------

    public void getList(Listener listener, int id) {
        String api = "/course/order/" + id + "/comment";
        result = new SingleOrderEvaluateResult();
        super.getWithApi(api, listener);
    }

    /**
     * OUTPUT
     */
    public static class SingleOrderEvaluateResult extends BaseResult {
        /**
         * Same shape as BoxerEvaluateListService's result: a page number, a next flag and a list
         * of LessonCommentVO entries.
         */
        public int page;
        public boolean next;
        public ArrayList<LessonCommentVO> results;
    }

}
