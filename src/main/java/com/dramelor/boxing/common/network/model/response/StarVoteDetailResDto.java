/*
 * Models one vote campaign and its stars. The campaign fields are read-only, while each
 * VoteStarModel also lets voteCount be set, so a new vote can be shown without reloading.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * A star vote campaign: its text, price per vote in coins, status and the stars to vote for.
 */
public class StarVoteDetailResDto {

    private long voteId; // 投票id
    private String title; // 标题
    private String content; // 内容
    private long createTime; // 发布时间
    /**
     * Only 0 has a given meaning; compare against it rather than treating the field as a boolean.
     */
    private int status; // 状态: 0 进行中
    /**
     * Coins per vote as an int: three votes at a price of 10 cost 30.
     */
    private int price; // 每票价格(拳豆)
    private List<VoteStarModel> stars; // 参与投票的选手

    public long getVoteId() {
        return voteId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public List<VoteStarModel> getStars() {
        return stars;
    }

    /**
     * One star of the vote and the votes it has; the count is raised locally after a vote.
     */
    public static class VoteStarModel {

        /**
         * The star's own id, the one StarVoteReqDto takes as starId; uid below is a separate user
         * id.
         */
        private long id; // 选手id
        private long uid; // 选手的用户id
        private String name; // 姓名
        private String avatar; // 头像
        private String description; // 介绍
        private int voteCount; // 票数

        public long getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDescription() {
            return description;
        }

        public int getVoteCount() {
            return voteCount;
        }

        /**
         * Replaces the count rather than adding to it: a star at 120 that gets one more vote is
         * set to 121.
         */
        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }
    }
}
