/*
 * Sends user feedback. The caller sets param to a FeedbackParam and then calls comment. comment
 * puts an empty FeedbackResult into the inherited result field and then posts to the feedback
 * path.
 */
package com.dramelor.boxing.ui.component.mine.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class FeedbackService extends BaseService {

    public String URL = "/feedback";

    /**
     * Adds no fields, so a caller sees only what BaseResult carries.
     */
    public static class FeedbackResult extends BaseResult {

    }
    /**
     * Message text plus optional contact details, filled from the form in CommentVC.
     */
    public static class FeedbackParam extends BaseParam {
        public String content;
        public String mobile;
        public String email;
    }
    public void comment(Listener listener) {
        FeedbackResult commentResult = new FeedbackResult();
        result = new RequestResult(commentResult);
        super.postWithApi(URL, listener);
    }
}
