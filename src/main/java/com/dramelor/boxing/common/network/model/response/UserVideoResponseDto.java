/*
 * Models one video's detail. The counters and the like and favourite flags have setters, so the
 * app can update them after an action without reloading. width and height can only be written, and
 * comments come in the nested list, each with a long timestamp.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * One user video with its author, counters, the user's like and favourite state and its
 * comments. width and height are filled in by the app from the cover picture.
 */
public class UserVideoResponseDto {

    /**
     * An int, while uid is a long; UserVideoView copies this id unchanged.
     */
    private int id; // 视频id
    private long uid; // 作者id
    private String nickName; // 作者昵称
    private String avatar; // 作者头像
    private String title; // 标题
    /**
     * Has a setter, like title, so edited text can be put back into this object.
     */
    private String videoDiscription; // 描述
    private String videoPath; // 视频地址
    private String coverPath; // 封面地址
    private long createTime; // 发布时间
    private int playTimes; // 播放数
    private int shareTimes; // 分享数
    private int praiseTimes; // 点赞数
    private int rewardTimes; // 打赏数
    /**
     * Has no setter, so a comment added locally does not change this count.
     */
    private int commentCount; // 评论数
    /**
     * An int flag where 0 means no and any other value means yes, so test it with != 0; hasPraise
     * follows the same rule.
     */
    private int hasFavorite; // 是否已收藏: 0 否
    private int hasPraise; // 是否已点赞: 0 否
    /**
     * With no getter, width and height are only ever written through this class and stay 0 until
     * set.
     */
    private int width; // 封面宽度
    private int height; // 封面高度
    /**
     * May be null when the video has no comments; commentCount is a separate total and need not
     * equal this list's size.
     */
    private List<ListBean> list; // 评论

    public int getId() {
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoDiscription() {
        return videoDiscription;
    }

    public void setVideoDiscription(String videoDiscription) {
        this.videoDiscription = videoDiscription;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    /**
     * Replaces the count: to record one more play, pass getPlayTimes plus 1.
     */
    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public int getPraiseTimes() {
        return praiseTimes;
    }

    /**
     * Pair this with setHasPraise: a like takes praiseTimes from 12 to 13 and sets hasPraise to a
     * value other than 0.
     */
    public void setPraiseTimes(int praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public int getRewardTimes() {
        return rewardTimes;
    }

    public void setRewardTimes(int rewardTimes) {
        this.rewardTimes = rewardTimes;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getHasFavorite() {
        return hasFavorite;
    }

    /**
     * Pass 0 to clear the favourite and any other value to mark it.
     */
    public void setHasFavorite(int hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public int getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(int hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment on the video.
     */
    public static class ListBean {

        /**
         * The commenter's id, a long like the video author's uid.
         */
        private long uid; // 评论者id
        private String nickName; // 昵称
        private String avatar; // 头像
        private String content; // 评论内容
        /**
         * A long timestamp, unlike the text time in CommentResponseDto, so these comments can be
         * sorted by number.
         */
        private long createTime; // 评论时间

        public long getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
