/*
 * Posts an order evaluation: getList sends a POST, not a GET, to /course/order/{id}/comment, with
 * an OrderResult as the inherited result.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.OrderResult;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.ArrayList;

public class EvaluateService extends BaseService {

    /**
     * INPUT
     */
    public static class EvaluateParam extends BaseParam {
        /**
         * Evaluation body: the order id, a score, the text content and a list of image strings.
         */
        public int order;
        public int score;
        public String content;
        public ArrayList<String> images;
    }

    public void getList(Listener listener, int id) {
        // SingleOrderEvaluateService reads this same path with a GET.
        String api = "/course/order/" + id + "/comment";
        result = new OrderResult();
        super.postWithApi(api, listener);
    }
}
