/*
 * Replies to a comment by passing /{type}/{id}/comments/{commentId} to postWithApi. ReplyParam
 * holds a content string, and the type constants give the first path segment.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class ReplyCommentsService extends BaseService {

    public void commentsReply(Listener listener,
                         String type, int id, String commentId) {

        // commentId is a String and is concatenated as given, so "messages", 4 and "11" give
        // /messages/4/comments/11.
        String URL = "/" + type + "/" + id + "/comments" + "/" + commentId;
        result = new BaseResult();
        super.postWithApi(URL, listener);
    }

    public final static String game_news = "game_news";
    public final static String hot_videos = "hot_videos";
    public final static String messages = "messages";


    public static class ReplyParam extends BaseParam {
        public String content;
    }
}
