/*
 * Request body for entering a match; it extends the shared post parameters, so every instance also
 * carries the session and device fields. The outer class holds the chosen item ids, a health
 * document string and two optional nested beans, one for a partner and one for a four-member team.
 * Each of the three classes has its own checkSelf, which returns null when valid or else the first
 * error text to show. The outer check does not call the nested ones, so a nested bean is validated
 * only when its own checkSelf runs. The nested beans are Parcelable, and each keeps the same field
 * order when writing and reading.
 */
package com.dramelor.boxing.common.network.model.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ApplyMatchReqDto extends BasePostParam{

    private long maid;
    /**
     * Zero means no main item was chosen; checkSelf reads it together with subItemId and
     * matchTeam.
     */
    private int mainItemId;
    /**
     * Not consulted by checkSelf; only mainItemId and subItemId decide whether an individual item
     * was chosen.
     */
    private int mainSubItemId;
    private int subItemId;
    private int subSubItemId;
    private long uiid;
    /**
     * Only emptiness is checked: TextUtils.isEmpty treats both null and zero-length text as
     * missing, so any non-empty string passes.
     */
    private String health;
    /**
     * Optional partner data; null is allowed and plays no part in the at-least-one-entry rule.
     */
    private MatchCooperateBean matchCooperate;
    /**
     * Optional team data; a non-null team alone satisfies the at-least-one-entry rule, even if all
     * its fields are blank.
     */
    private MatchTeamBean matchTeam;

    /**
     * Returns null when the request may be sent, otherwise the first failing message, checking
     * health first and then the entry count. Example: with health set, mainItemId 0, subItemId 0
     * and matchTeam non-null, it returns null; the same values with matchTeam null return the
     * enter-at-least-one-match text.
     */
    public String checkSelf(){
        if(TextUtils.isEmpty(health)){
            return "健康证明未上传";
        }

        // All three must be absent to fail, so any one of them being set passes, for example
        // subItemId 3 with mainItemId 0 and no team.
        if(mainItemId == 0 && subItemId == 0 && matchTeam == null){
            return "至少报名一项比赛";
        }
        return null;
    }

    public long getMaid() {
        return maid;
    }

    public void setMaid(long maid) {
        this.maid = maid;
    }

    public int getMainItemId() {
        return mainItemId;
    }

    public void setMainItemId(int mainItemId) {
        this.mainItemId = mainItemId;
    }

    public int getMainSubItemId() {
        return mainSubItemId;
    }

    public void setMainSubItemId(int mainSubItemId) {
        this.mainSubItemId = mainSubItemId;
    }

    public int getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(int subItemId) {
        this.subItemId = subItemId;
    }

    public int getSubSubItemId() {
        return subSubItemId;
    }

    public void setSubSubItemId(int subSubItemId) {
        this.subSubItemId = subSubItemId;
    }

    public long getUiid() {
        return uiid;
    }

    public void setUiid(long uiid) {
        this.uiid = uiid;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public MatchCooperateBean getMatchCooperate() {
        return matchCooperate;
    }

    public void setMatchCooperate(MatchCooperateBean matchCooperate) {
        this.matchCooperate = matchCooperate;
    }

    public MatchTeamBean getMatchTeam() {
        return matchTeam;
    }

    public void setMatchTeam(MatchTeamBean matchTeam) {
        this.matchTeam = matchTeam;
    }

    /**
     * Partner details sent with the application; it has its own checkSelf, separate from the outer
     * one.
     */
    public static class MatchCooperateBean implements Parcelable {

        private String cooperateName;
        private String cooperateWeight;
        private String belongClub;

        public String getCooperateName() {
            return cooperateName;
        }

        public void setCooperateName(String cooperateName) {
            this.cooperateName = cooperateName;
        }

        public String getCooperateWeight() {
            return cooperateWeight;
        }

        public void setCooperateWeight(String cooperateWeight) {
            this.cooperateWeight = cooperateWeight;
        }

        public String getBelongClub() {
            return belongClub;
        }

        public void setBelongClub(String belongClub) {
            this.belongClub = belongClub;
        }

        /**
         * Returns 0 because only strings are written, with no file descriptors in the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cooperateName);
            dest.writeString(this.cooperateWeight);
            dest.writeString(this.belongClub);
        }

        /**
         * Lets a bean be created empty and then filled through setters, alongside the parcel
         * constructor.
         */
        public MatchCooperateBean() {
        }

        /**
         * Rebuilds a bean from a parcel; the reads must follow the order of writeToParcel, or
         * values land in the wrong fields.
         */
        protected MatchCooperateBean(Parcel in) {
            this.cooperateName = in.readString();
            this.cooperateWeight = in.readString();
            this.belongClub = in.readString();
        }

        /**
         * Factory Android uses to recreate partner beans from a parcel and to allocate arrays of
         * them.
         */
        public static final Creator<MatchCooperateBean> CREATOR = new Creator<MatchCooperateBean>() {
            @Override
            public MatchCooperateBean createFromParcel(Parcel source) {
                return new MatchCooperateBean(source);
            }

            @Override
            public MatchCooperateBean[] newArray(int size) {
                return new MatchCooperateBean[size];
            }
        };

        /**
         * Checks name, then weight, then club, and returns the message for the first missing one,
         * or null when all three are non-empty. The weight is only checked for emptiness and is
         * not parsed as a number.
         */
        public String checkSelf(){
            if(TextUtils.isEmpty(cooperateName)){
                return "搭档名称不能为空";
            }else if(TextUtils.isEmpty(cooperateWeight)){
                return "搭档体重不能为空";
            }else if(TextUtils.isEmpty(belongClub)){
                return "搭档所属拳馆不能为空";
            }

            return null;
        }
    }

    /**
     * Four-member team entry: a team name plus a name, weight and ID number for each member, all
     * stored as strings.
     */
    public static class MatchTeamBean implements Parcelable{

        private String teamName;
        private String cooperateName1;
        private String cooperateWeight1;
        private String idCard1;
        private String cooperateName2;
        private String cooperateWeight2;
        private String idCard2;
        private String cooperateName3;
        private String cooperateWeight3;
        private String idCard3;
        private String cooperateName4;
        private String cooperateWeight4;
        private String idCard4;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getCooperateName1() {
            return cooperateName1;
        }

        public void setCooperateName1(String cooperateName1) {
            this.cooperateName1 = cooperateName1;
        }

        public String getCooperateWeight1() {
            return cooperateWeight1;
        }

        public void setCooperateWeight1(String cooperateWeight1) {
            this.cooperateWeight1 = cooperateWeight1;
        }

        public String getIdCard1() {
            return idCard1;
        }

        public void setIdCard1(String idCard1) {
            this.idCard1 = idCard1;
        }

        public String getCooperateName2() {
            return cooperateName2;
        }

        public void setCooperateName2(String cooperateName2) {
            this.cooperateName2 = cooperateName2;
        }

        public String getCooperateWeight2() {
            return cooperateWeight2;
        }

        public void setCooperateWeight2(String cooperateWeight2) {
            this.cooperateWeight2 = cooperateWeight2;
        }

        public String getIdCard2() {
            return idCard2;
        }

        public void setIdCard2(String idCard2) {
            this.idCard2 = idCard2;
        }

        public String getCooperateName3() {
            return cooperateName3;
        }

        public void setCooperateName3(String cooperateName3) {
            this.cooperateName3 = cooperateName3;
        }

        public String getCooperateWeight3() {
            return cooperateWeight3;
        }

        public void setCooperateWeight3(String cooperateWeight3) {
            this.cooperateWeight3 = cooperateWeight3;
        }

        public String getIdCard3() {
            return idCard3;
        }

        public void setIdCard3(String idCard3) {
            this.idCard3 = idCard3;
        }

        public String getCooperateName4() {
            return cooperateName4;
        }

        public void setCooperateName4(String cooperateName4) {
            this.cooperateName4 = cooperateName4;
        }

        public String getCooperateWeight4() {
            return cooperateWeight4;
        }

        public void setCooperateWeight4(String cooperateWeight4) {
            this.cooperateWeight4 = cooperateWeight4;
        }

        public String getIdCard4() {
            return idCard4;
        }

        public void setIdCard4(String idCard4) {
            this.idCard4 = idCard4;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the team name, then each member's name, weight and ID in member order, thirteen
         * strings in all; the parcel constructor must read them in exactly this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.teamName);
            dest.writeString(this.cooperateName1);
            dest.writeString(this.cooperateWeight1);
            dest.writeString(this.idCard1);
            dest.writeString(this.cooperateName2);
            dest.writeString(this.cooperateWeight2);
            dest.writeString(this.idCard2);
            dest.writeString(this.cooperateName3);
            dest.writeString(this.cooperateWeight3);
            dest.writeString(this.idCard3);
            dest.writeString(this.cooperateName4);
            dest.writeString(this.cooperateWeight4);
            dest.writeString(this.idCard4);
        }

        public MatchTeamBean() {
        }

        /**
         * Reads the thirteen strings back in write order; a mismatch would shift every later value
         * into the wrong field.
         */
        protected MatchTeamBean(Parcel in) {
            this.teamName = in.readString();
            this.cooperateName1 = in.readString();
            this.cooperateWeight1 = in.readString();
            this.idCard1 = in.readString();
            this.cooperateName2 = in.readString();
            this.cooperateWeight2 = in.readString();
            this.idCard2 = in.readString();
            this.cooperateName3 = in.readString();
            this.cooperateWeight3 = in.readString();
            this.idCard3 = in.readString();
            this.cooperateName4 = in.readString();
            this.cooperateWeight4 = in.readString();
            this.idCard4 = in.readString();
        }

        /**
         * Factory Android uses to recreate team beans from a parcel and to allocate arrays of
         * them.
         */
        public static final Creator<MatchTeamBean> CREATOR = new Creator<MatchTeamBean>() {
            @Override
            public MatchTeamBean createFromParcel(Parcel source) {
                return new MatchTeamBean(source);
            }

            @Override
            public MatchTeamBean[] newArray(int size) {
                return new MatchTeamBean[size];
            }
        };

        /**
         * Every field is required. The checks run the team name first, then members 1 to 4, each
         * in name, weight, ID order, and return only the first missing field's message. Example:
         * with the team name and all of member 1 filled but member 2's name empty, it returns the
         * member-2 name message even if member 4 is also empty; null means all thirteen fields are
         * filled.
         */
        public String checkSelf(){
            if(TextUtils.isEmpty(teamName)){
                return "战队名称不能为空";
            }else if(TextUtils.isEmpty(cooperateName1)){
                return "队员1姓名不能为空";
            }else if(TextUtils.isEmpty(cooperateWeight1)){
                return "队员1体重不能为空";
            }else if(TextUtils.isEmpty(idCard1)){
                return "队员1身份证号不能为空";
            }else if(TextUtils.isEmpty(cooperateName2)){
                return "队员2姓名不能为空";
            }else if(TextUtils.isEmpty(cooperateWeight2)){
                return "队员2体重不能为空";
            }else if(TextUtils.isEmpty(idCard2)){
                return "队员2身份证号不能为空";
            }else if(TextUtils.isEmpty(cooperateName3)){
                return "队员3姓名不能为空";
            }else if(TextUtils.isEmpty(cooperateWeight3)){
                return "队员3体重不能为空";
            }else if(TextUtils.isEmpty(idCard3)){
                return "队员3身份证号不能为空";
            }else if(TextUtils.isEmpty(cooperateName4)){
                return "队员4姓名不能为空";
            }else if(TextUtils.isEmpty(cooperateWeight4)){
                return "队员4体重不能为空";
            }else if(TextUtils.isEmpty(idCard4)){
                return "队员4身份证号不能为空";
            }

            return null;
        }
    }
}
