/*
 * Builds comment paths of the form /{type}/{id}/comments, optionally followed by a comment id, and
 * sends them through getWithApi or deleteWithApi. The string constants give values for the first
 * path segment. Each call first replaces the inherited result field with the object for the
 * response it expects, so on one instance that field holds only the latest call's object.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.CommentsListResult;
import com.dramelor.boxing.find.vo.CommentsVO;

/**
 * 星球话题评论列表
 */
public class CommentsListService extends BaseService {

    public void getCommentList (Listener listener,
                                String type,  int id) {

        // For example, type "game_news" and id 3 yield "/game_news/3/comments".
        String URL = "/" + type + "/" + id + "/comments";

        result = new CommentsListResult();
        super.getWithApi(URL, listener);
    }

    public void getCommentForId (Listener listener,
                                 String type, int id, int commentId) {

        String URL = "/" + type + "/" + id + "/comments" + "/" + commentId;
        result = new CommentsVO();
        super.getWithApi(URL, listener);
    }

    public void deleteCommentForId (Listener listener,
                                    String type, int id, int commentId) {

        String URL = "/" + type + "/" + id + "/comments" + "/" + commentId;
        // The delete call stores a CommentsVO, the same result type as the single-comment fetch
        // above.
        result = new CommentsVO();
        super.deleteWithApi(URL, listener);
    }

    public final static String game_news = "game_news";
    public final static String hot_videos = "hot_videos";
    public final static String boxers = "boxers";
    public final static String messages = "messages";

    public static class CommentListParam extends BaseParam {
        /**
         * Page number carried by this parameter type.
         */
        public int page;
    }

}
