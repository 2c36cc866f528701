/*
 * Holds the decoded event detail reply: two string lists of groups and dates, plus a list of match
 * entries that each pair a left and a right athlete with their scores. The two list getters
 * substitute an empty list for a missing field, but getNewList does not. Each entry can derive a
 * midnight timestamp from its raw match time and keeps it in layoutId.
 */
package com.dramelor.boxing.common.network.model.response;

import com.dramelor.boxing.common.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class EventDetailResponseDto {

    private ArrayList<String> matchType; //赛事分组
    private ArrayList<String> matchTime; //比赛日期


    private List<NewListBean> newList;

    public ArrayList<String> getMatchType() {
        // A null field yields a fresh empty ArrayList that is not stored, so items added to the
        // returned list are lost; call setMatchType to keep a list.
        return matchType == null ? new ArrayList<String>() : matchType;
    }

    public void setMatchType(ArrayList<String> matchType) {
        this.matchType = matchType;
    }

    public ArrayList<String> getMatchTime() {
        // Same null rule as getMatchType: a fresh, unstored empty list comes back when matchTime
        // was never set.
        return matchTime == null ? new ArrayList<String>() : matchTime;
    }

    public void setMatchTime(ArrayList<String> matchTime) {
        this.matchTime = matchTime;
    }

    public List<NewListBean> getNewList() {
        // Unlike the two getters above, this one returns null when the field is absent, so callers
        // must check before iterating.
        return newList;
    }

    public void setNewList(List<NewListBean> newList) {
        this.newList = newList;
    }

    /**
     * One match row; besides the reply fields it uses layoutId as the cache for getDateMatchTime.
     */
    public static class NewListBean {

        public static final long LORE_MORE = 100L;
        public static final long LORE_FINISH = 200L;
        private String shareImage;    //分享图片
        private String title; //标题
        private String description; //分享描述
        private int id; //比赛id
        private String leftArea;//左侧运动员地区
        private String leftAvatar;//左侧运动员头像
        private String leftName;//左侧运动员姓名
        private int leftScore;//左侧运动员分数
        private String matchType; //赛事类型
        private long layoutId;
        private long matchTime;//比赛日期
        private String rightArea;
        private String rightAvatar;
        private String rightName;
        private int rightScore;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLeftArea() {
            return leftArea;
        }

        public void setLeftArea(String leftArea) {
            this.leftArea = leftArea;
        }

        public String getLeftAvatar() {
            return leftAvatar;
        }

        public void setLeftAvatar(String leftAvatar) {
            this.leftAvatar = leftAvatar;
        }

        public String getLeftName() {
            return leftName;
        }

        public void setLeftName(String leftName) {
            this.leftName = leftName;
        }

        public int getLeftScore() {
            return leftScore;
        }

        public void setLeftScore(int leftScore) {
            this.leftScore = leftScore;
        }

        public long getMatchTime() {
            return matchTime;
        }

        // 比赛当天 00:00:00 的时间戳，首次计算后缓存在 layoutId 中
        public long getDateMatchTime() {
            // 0 marks an empty cache, so the conversion runs on the first call and again on any
            // call where the computed value was itself 0.
            if (layoutId == 0L) {
                try {
                    // The time is formatted as yyyy-MM-dd, given a 00:00:00 clock part and parsed
                    // back, which drops the time of day; entries at 09:00 and 21:30 on one day get
                    // the same value.
                    layoutId = TimeUtils.getDateByString(TimeUtils.getDataByLong(matchTime, "yyyy-MM-dd") + " 00:00:00");
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the raw match time is cached instead, so the value is not
                    // aligned to midnight but stays non-zero for a non-zero input.
                    layoutId = matchTime;
                }
            }
            return layoutId;
        }

        public void setMatchTime(long matchTime) {
            this.matchTime = matchTime;
        }

        public String getRightArea() {
            return rightArea;
        }

        public void setRightArea(String rightArea) {
            this.rightArea = rightArea;
        }

        public String getRightAvatar() {
            return rightAvatar;
        }

        public void setRightAvatar(String rightAvatar) {
            this.rightAvatar = rightAvatar;
        }

        public String getRightName() {
            return rightName;
        }

        public void setRightName(String rightName) {
            this.rightName = rightName;
        }

        public int getRightScore() {
            return rightScore;
        }

        public void setRightScore(int rightScore) {
            this.rightScore = rightScore;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMatchType() {
            return matchType;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }
    }
}
