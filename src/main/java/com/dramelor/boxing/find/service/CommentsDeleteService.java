/*
 * Deletes one comment by passing deleteWithApi a path built from the content type, its id and the
 * comment id.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 动态评论删除
 */
public class CommentsDeleteService extends BaseService {

    public void commentsDelete(Listener listener,
                               String type, int id, int commentId) {

        // For example, type "messages", id 5 and commentId 9 give "/messages/5/comments/9".
        String URL = "/" + type + "/" + id + "/comments" + "/" + commentId;
        result = new BaseResult();
        super.deleteWithApi(URL, listener);
    }
}
