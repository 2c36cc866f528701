package com.dramelor.boxing.common.network.model.request;

import java.util.List;

/**
 * One page of an official match's comments.
 */
public class EventCommentResponseDto {

    private List<ViewListBean> viewList;

    public List<ViewListBean> getViewList() {
        return viewList;
    }

    /**
     * One comment.
     */
    public static class ViewListBean {

        private String nickName; // 昵称
        private String avatar; // 头像
        private String content; // 评论内容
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
