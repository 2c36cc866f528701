/*
 * Course calls for boxers, all sharing one inherited result field that each method replaces before
 * its request. Reading and saving courses use the same /boxer/course path, as GET and POST, and
 * both set a BoxerOpenLessonResult. Another boxer's courses and comments take the id in the path.
 * Accepting orders is switched by posting to an open or a close path, with the reply typed as
 * EmptyResult.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.BoxerOpenLessonResult;
import com.dramelor.boxing.appointment.result.LessonCommentResult;
import com.dramelor.boxing.appointment.vo.ChangeLessonVO;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.ArrayList;

public class BoxerLessonService extends BaseService {
    /**
     * 课程信息部分
     */
    public static class BoxerLessonChangeParam extends BaseParam {
        /**
         * Payload for editing courses: the list of changed courses, a validity string and a club
         * id.
         */
        public ArrayList<ChangeLessonVO> course_list;
        public String validity;
        public int club;
    }

    /**
     * Takes no id, unlike getOpenLessonList below, which puts the boxer id into the path.
     */
    public void getList(Listener listener) {
        String api = "/boxer/course";
        result = new BoxerOpenLessonResult();
        super.getWithApi(api, listener);
    }

    public void getOpenLessonList(Listener listener, int boxerID) {
        String api = "/boxer/" + boxerID + "/course";
        result = new BoxerOpenLessonResult();
        super.getWithApi(api, listener);
    }

    /**
     * open true posts to /boxer/accept-order/open and false to /boxer/accept-order/close; both
     * paths share the same EmptyResult.
     */
    public void accept_order(Listener listener, boolean open) {
        String api;
        if (open) {
            api = "/boxer/accept-order/open";
        } else {
            api = "/boxer/accept-order/close";
        }
        result = new EmptyResult();
        super.postWithApi(api, listener);
    }

    /**
     * Same path as getList but sent as POST, with the same result type, so the reply is typed like
     * getList's.
     */
    public void saveChangeInfo(Listener listener) {
        String api = "/boxer/course";
        result = new BoxerOpenLessonResult();
        super.postWithApi(api, listener);
    }

    //------------------------------------------------------------------
    // Lesson Comments
    //------------------------------------------------------------------
    public static class LessonCommentsParam extends BaseParam {
        /**
         * Page number for the comment list.
         */
        public int page;
    }

    /**
     * Same path as BoxerEvaluateListService.getList, but typed here as LessonCommentResult; userid
     * 5 gives /boxer/5/comments.
     */
    public void getLessonComments(Listener listener, int userid) {
        String api = "/boxer/" + userid + "/comments";
        result = new LessonCommentResult();
        super.getWithApi(api, listener);
    }
}
