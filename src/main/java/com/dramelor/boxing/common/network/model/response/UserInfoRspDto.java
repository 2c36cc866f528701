/*
 * Models a user's page in one object: profile, grade progress, totals, videos and two ranks. Only
 * the two totals have setters, so a like or tip can be applied locally without reloading.
 * UserVideoView can also be built from a UserVideoResponseDto, copying the fields a list row
 * shows.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * A user's page: profile, grade, totals of likes and rewards, a page of their videos and the
 * ranks of who liked and tipped them.
 */
public class UserInfoRspDto {

    private String nickName; // 昵称
    private String avatar; // 头像
    private String bgAvatar; // 头图
    /**
     * Gender is an int code here but a string in UpdateGenderRequestDto, so values must be
     * converted between the two.
     */
    private int gender; // 性别: 1 男, 2 女, 0 未知
    /**
     * A long that stays 0 when the answer omits it.
     */
    private long birthday; // 生日
    private String summary; // 个人简介
    private String gradeName; // 等级名
    private int integral; // 经验值
    private int targetIntegral; // 升级所需经验
    /**
     * Both totals are plain ints that the setters below overwrite, so each holds whatever was last
     * set, not a server recount.
     */
    private int rewardTotal; // 被打赏总额
    private int praiseTotal; // 被点赞总数
    /**
     * Null when the answer has none; its rows are UserVideoView, not the fuller
     * UserVideoResponseDto.
     */
    private List<UserVideoView> videoList; // 视频
    /**
     * Null when absent; both rank lists sit inside this one object, so check it before reaching
     * either list.
     */
    private UserRankViewBean userRankView; // 点赞榜和打赏榜

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgAvatar() {
        return bgAvatar;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getSummary() {
        return summary;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getIntegral() {
        return integral;
    }

    public int getTargetIntegral() {
        return targetIntegral;
    }

    public int getRewardTotal() {
        return rewardTotal;
    }

    /**
     * Replaces the total rather than adding to it: after a tip of 10 on a total of 50, pass 60.
     */
    public void setRewardTotal(int rewardTotal) {
        this.rewardTotal = rewardTotal;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    /**
     * Replaces the count: a new like on a count of 7 means passing 8.
     */
    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public List<UserVideoView> getVideoList() {
        return videoList;
    }

    public UserRankViewBean getUserRankView() {
        return userRankView;
    }

    /**
     * A video in a user's list; also built from a single video's detail to update the lists
     * through VideoOperateEvent.
     */
    public static class UserVideoView {

        /**
         * An int, the same type as UserVideoResponseDto's id, so the copy needs no cast.
         */
        private int id; // 视频id
        private String title; // 标题
        private String coverPath; // 封面地址
        private String videoPath; // 视频地址
        private int playTimes; // 播放数
        private int praiseTimes; // 点赞数
        private int rewardTimes; // 打赏数

        /**
         * Spelled out because declaring the copying constructor removes the implicit no-argument
         * constructor.
         */
        public UserVideoView() {
        }

        /**
         * A null detail (AddVideoActivity's event for an upload still under way) leaves the view empty.
         */
        public UserVideoView(UserVideoResponseDto responseDto) {
            if (responseDto == null) {
                // Returning here leaves id and the counters at 0 and the strings null.
                return;
            }
            // Copies only what a list row uses; the author, description, share and comment counts,
            // and the like and favourite flags are dropped.
            this.id = responseDto.getId();
            this.title = responseDto.getTitle();
            this.coverPath = responseDto.getCoverPath();
            this.videoPath = responseDto.getVideoPath();
            this.playTimes = responseDto.getPlayTimes();
            this.praiseTimes = responseDto.getPraiseTimes();
            this.rewardTimes = responseDto.getRewardTimes();
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public int getPlayTimes() {
            return playTimes;
        }

        public int getPraiseTimes() {
            return praiseTimes;
        }

        public int getRewardTimes() {
            return rewardTimes;
        }
    }

    /**
     * Who liked the user most and who tipped them most.
     */
    public static class UserRankViewBean {

        /**
         * Each list is kept in the order received; nothing here sorts or trims it.
         */
        private List<PraiseRankBean> praiseRank; // 点赞榜
        private List<RewardRankBean> rewardRank; // 打赏榜

        public List<PraiseRankBean> getPraiseRank() {
            return praiseRank;
        }

        public List<RewardRankBean> getRewardRank() {
            return rewardRank;
        }

        /**
         * One row of the like rank.
         */
        public static class PraiseRankBean {

            private String nickName; // 昵称
            private String avatar; // 头像
            /**
             * Counts likes, while RewardRankBean's total is an amount, so the two totals cannot be
             * compared.
             */
            private int total; // 点赞数

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getTotal() {
                return total;
            }
        }

        /**
         * One row of the reward rank.
         */
        public static class RewardRankBean {

            private String nickName; // 昵称
            private String avatar; // 头像
            private int total; // 打赏总额

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
