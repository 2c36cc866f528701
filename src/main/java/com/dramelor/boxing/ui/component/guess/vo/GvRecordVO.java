/*
 * Public-field record of one bet on a red-versus-blue match, with helpers that build the title,
 * the bet line and the status label and color for display.
 */
package com.dramelor.boxing.ui.component.guess.vo;

import com.dramelor.boxing.R;

public class GvRecordVO {
    public int guessId;
    public String betAmount;
    public String betOdds;
    public String blueName;
    public String finalOdds;
    public String joinedTime;
    public String matchName;
    public String matchType;
    public String redName;
    public String startedTime;
    public String status;
    public String betSite;
    public String winAmount;

    /**
     * Joins type and names with a dash and VS, e.g. type "A", red "X", blue "Y" gives "A-XVSY"; a
     * null field shows up as the text null.
     */
    public String getTitle() {
        return matchType + "-" + redName + "VS" + blueName;
    }

    /**
     * Starts from the blue side and switches to red only when betSite equals RED ignoring case, so
     * a null or unknown side is shown as blue; the amount comes before the side label.
     */
    public String getBetAmount() {
        String bet = "蓝方(" + blueName + ")";
        if ("RED".equalsIgnoreCase(betSite)) {
            bet = "红方(" + redName + ")";
        }
        return betAmount + "拳豆—" + bet;
    }

    /**
     * Uses the same case-insensitive mapping as G3RecordVO, so a null or unknown status gives an
     * empty label.
     */
    public String getStatusText() {
        String text = "";
        if ("WIN".equalsIgnoreCase(status)) {
            text = "已中奖";
        } else if ("LOSE".equalsIgnoreCase(status)) {
            text = "未中奖";
        } else if ("WAIT".equalsIgnoreCase(status)) {
            text = "待开奖";
        } else if ("GUESSING".equalsIgnoreCase(status)) {
            text = "竞猜中";
        }
        return text;
    }

    /**
     * Only WIN and LOSE switch to cF6AA16; every other status, null included, keeps c333333.
     */
    public int getStatusTextColor() {
        int color = R.color.c333333;
        if ("WIN".equalsIgnoreCase(status) || "LOSE".equalsIgnoreCase(status)) {
            color = R.color.cF6AA16;
        }
        return color;
    }
}
