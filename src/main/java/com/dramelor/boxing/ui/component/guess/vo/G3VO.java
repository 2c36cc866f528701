package com.dramelor.boxing.ui.component.guess.vo;

import com.dramelor.boxing.R;

import java.util.ArrayList;

/**
 * One triple guess of the list: its three matches, the pool (sumAmount, in coins) and how many
 * users joined. status is GUESSING, WAIT or OPEN.
 */
public class G3VO {
    public int matchId;
    public String matchName;
    public String status;
    public String sumAmount;
    public String sumUsers;
    public String expiredTime;
    public ArrayList<MatchDetailVO> matchDetail;

    /**
     * Any status other than the three known ones, or null, yields an empty string.
     */
    public String getStatusText() {
        String tv = "";
        if ("GUESSING".equalsIgnoreCase(status)) {
            tv = "竞猜中";
        } else if ("WAIT".equalsIgnoreCase(status)) {
            tv = "待开奖";
        } else if ("OPEN".equalsIgnoreCase(status)) {
            tv = "已开奖";
        }
        return tv;
    }

    /**
     * Returns a colour resource id: only GUESSING is highlighted, every other status gets the
     * default grey.
     */
    public int getStatusTextColor() {
        int color = R.color.c89898a;
        if ("GUESSING".equalsIgnoreCase(status)) {
            color = R.color.cF8AB00;
        }
        return color;
    }

    /**
     * One of the three matches: the fighters and, once it is settled, the winner side.
     */
    public static class MatchDetailVO extends G3DetailsVO {

        /**
         * "red name VS blue name".
         */
        public String getVSText() {
            return (matchRedName == null ? "" : matchRedName) + " VS " + (matchBlueName == null ? "" : matchBlueName);
        }

        /**
         * True when the winner is the red side ("Red", any case).
         */
        public boolean isRedWin() {
            return "Red".equalsIgnoreCase(matchWinner);
        }
    }
}
