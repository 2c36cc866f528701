/*
 * Models one page of comments; each has a nickname, avatar, text and time, all strings read
 * through getters.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * One page of an article's comments.
 */
public class CommentResponseDto {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment.
     */
    public static class ListBean {

        private String nickName; // 昵称
        private String avatar; // 头像
        private String content; // 评论内容
        /**
         * This time is text, unlike the long createTime in UserVideoResponseDto, so it can only be
         * shown as received, not sorted as a number.
         */
        private String time; // 评论时间

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
