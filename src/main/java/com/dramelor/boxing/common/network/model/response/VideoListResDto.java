/*
 * Holds one page of a video list reply as plain fields read through getters. Each row carries
 * video, author and cover data plus three counts. Only the cover size can change after parsing,
 * through setWidth and setHeight.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * One page of user videos (or stars).
 */
public class VideoListResDto {

    /**
     * Nothing in this class assigns it, so it holds whatever the deserializer filled in, and null
     * if it filled nothing.
     */
    private List<UserStarBean> list;

    public List<UserStarBean> getList() {
        return list;
    }

    /**
     * One video row; width and height are filled in by the app from the cover picture.
     */
    public static class UserStarBean {

        private long id; // 视频id
        private long uid; // 作者id
        private String nickName; // 作者昵称
        private String avatar; // 作者头像
        private String title; // 标题
        private String coverPath; // 封面地址
        private int praiseTimes; // 点赞数
        private int favoriteTimes; // 收藏数
        private int rewardTimes; // 打赏数
        /**
         * Both start at 0 until setWidth and setHeight are called.
         */
        private int width; // 封面宽度
        private int height; // 封面高度

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public int getPraiseTimes() {
            return praiseTimes;
        }

        public int getFavoriteTimes() {
            return favoriteTimes;
        }

        public int getRewardTimes() {
            return rewardTimes;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
