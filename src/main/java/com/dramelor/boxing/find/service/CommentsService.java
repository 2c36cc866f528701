/*
 * Posts a comment to /{type}/{id}/comments and fetches the comment list from /comment_me. The type
 * constants supply the first path segment. ReplyParam holds a content string as a parameter
 * object, separate from the method arguments.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.CommentMessageResult;

/**
 * 评论
 */
public class CommentsService extends BaseService {

    public void comments(Listener listener,
                         String type, int id) {

        String URL = "/" + type + "/" + id + "/comments";
        // Posting a comment expects only a BaseResult back.
        result = new BaseResult();
        super.postWithApi(URL, listener);
    }

    public void getCommentList(Listener listener ) {

        // Fixed path with no type or id, unlike the post path above.
        String URL = "/comment_me";
        result = new CommentMessageResult();
        super.getWithApi(URL, listener);
    }

    public final static String game_news = "game_news";
    public final static String hot_videos = "hot_videos";
    public final static String messages = "messages";


    public static class ReplyParam extends BaseParam {
        public String content;
    }
}
