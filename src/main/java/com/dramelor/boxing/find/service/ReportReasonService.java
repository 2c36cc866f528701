/*
 * Loads the list of report reasons and files a report. getReason passes /report_reason to
 * getWithApi and expects a ReportReasonResult. report passes /{typeURL}/report to postWithApi, and
 * the constants name values for typeURL. ReportParam holds a reason code, an object id and a
 * remark.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.ReportReasonResult;

/**
 * 动态，评论或是视频举报
 */
public class ReportReasonService extends BaseService {

    public void getReason(Listener listener) {
        String URL = "/report_reason";
        result = new ReportReasonResult();
        super.getWithApi(URL, listener);
    }

    public void report(Listener listener, String typeURL) {

        // For example, typeURL "comments" yields /comments/report; no object id is placed in the
        // path.
        String URL = "/" + typeURL + "/report";
        result = new EmptyResult();
        super.postWithApi(URL, listener);
    }

    public final static String messages = "messages";
    public final static String comments = "comments";
    public final static String hot_videos = "hot_videos";


    public static class ReportParam extends BaseParam {

        public int reason;
        public int object_id;
        public String remark;
    }
}
