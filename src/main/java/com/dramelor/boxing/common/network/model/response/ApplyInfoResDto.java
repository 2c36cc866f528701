/*
 * Models the league application answer: one profile and a list of matches, each with this user's
 * status. Every field is read through getters only, so values come from deserialization, and
 * missing ones stay 0 or null. Height and weight are strings, while the birthday and the match
 * start are longs.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The user's league profile with the matches open for application and their status.
 */
public class ApplyInfoResDto {

    private long uiid; // 报名资料id
    private String name; // 姓名
    /**
     * Height and weight are text, so any arithmetic needs parsing first; a reader must handle a
     * blank or non-numeric value.
     */
    private String stature; // 身高(cm)
    private String weight; // 体重(kg)
    private long birthday; // 生日
    private String club; // 所属拳馆
    /**
     * This note belongs to the profile as a whole, separate from the per-match reason below.
     */
    private String remark; // 审核备注
    private String avatar; // 头像
    private String idCard; // 身份证号
    /**
     * May be null or empty when no match is open; each entry carries its own applyStatus.
     */
    private List<ListBean> list; // 可报名的比赛

    public long getUiid() {
        return uiid;
    }

    public String getName() {
        return name;
    }

    public String getStature() {
        return stature;
    }

    public String getWeight() {
        return weight;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getClub() {
        return club;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdCard() {
        return idCard;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One match and the user's application status for it. applyStatus: 0 not applied, 1
     * accepted, 2 waiting for review, 3 refused (reason tells why), 4 too late.
     */
    public static class ListBean {

        private long id; // 比赛id
        private long matchTypeId; // 比赛类型id
        private String matchName; // 比赛名称
        private long matchStartTime; // 比赛开始时间
        private String address; // 比赛地址
        /**
         * lat and lon default to 0.0, which is a real point, so a missing location cannot be told
         * apart from one at 0,0.
         */
        private double lat; // 纬度
        private double lon; // 经度
        private String applyProject; // 报名的项目
        /**
         * Compare against the codes in the class comment; a missing value defaults to 0, which
         * reads as not applied.
         */
        private int applyStatus; // 报名状态
        /**
         * Meaningful with status 3; it may be null for the other statuses.
         */
        private String reason; // 审核结果说明
        /**
         * The agreement text is held per match rather than per profile.
         */
        private String userAgreement; // 报名协议

        public long getId() {
            return id;
        }

        public long getMatchTypeId() {
            return matchTypeId;
        }

        public String getMatchName() {
            return matchName;
        }

        public long getMatchStartTime() {
            return matchStartTime;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getApplyProject() {
            return applyProject;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public String getReason() {
            return reason;
        }

        public String getUserAgreement() {
            return userAgreement;
        }
    }
}
