/*
 * Public-field record of one guess: bet amount, odds, times, status and win amount, plus a winner
 * and three round and three result strings for each of three games. The two methods turn the
 * status string into a display label and a color resource id for the view.
 */
package com.dramelor.boxing.ui.component.guess.vo;

import com.dramelor.boxing.R;

public class G3RecordVO {
    public int guessId;
    public String betAmount;
    public String guessTime;
    public String matchId;
    public String matchName;
    public String odds;
    public String rounds;
    public String startedTime;
    public String status;
    //    对战结果
    public String gameOneWinner;
    public String gameOneRoundOne;
    public String gameOneRoundTwo;
    public String gameOneRoundThree;
    public String gameOneResultOne;
    public String gameOneResultTwo;
    public String gameOneResultThree;

    public String gameTwoWinner;
    public String gameTwoRoundOne;
    public String gameTwoRoundTwo;
    public String gameTwoRoundThree;
    public String gameTwoResultOne;
    public String gameTwoResultTwo;
    public String gameTwoResultThree;

    public String gameThreeWinner;
    public String gameThreeRoundOne;
    public String gameThreeRoundTwo;
    public String gameThreeRoundThree;
    public String gameThreeResultOne;
    public String gameThreeResultTwo;
    public String gameThreeResultThree;

    public String winAmount;

    /**
     * Compares status case-insensitively, so "win" and "WIN" give the same label; a null or
     * unrecognised status yields an empty string, because equalsIgnoreCase called on a literal
     * returns false for null.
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
     * WIN and LOSE in any case get the cF6AA16 resource; WAIT, GUESSING, null and any other value
     * keep c333333. The result is a resource id, not a resolved color.
     */
    public int getStatusTextColor() {
        int color = R.color.c333333;
        if ("WIN".equalsIgnoreCase(status) || "LOSE".equalsIgnoreCase(status)) {
            color = R.color.cF6AA16;
        }
        return color;
    }
}
