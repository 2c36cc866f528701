/*
 * Declares only the paging parameter used when loading the comments-on-me message list, one page
 * at a time.
 */
package com.dramelor.boxing.message.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 评论我的消息
 */
public class CommentService extends BaseService {

    /**
     * The 1-based page of the comments-on-me list.
     */
    public static class CommentParam extends BaseParam {
        public int page;
    }
}
