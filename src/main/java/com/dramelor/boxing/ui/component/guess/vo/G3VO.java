/*
 * Holds one triple guess on top of the common guess row: its pool, participant count, expiry and
 * three matches. Each match can print its pairing and report whether the red side won.
 */
package com.dramelor.boxing.ui.component.guess.vo;

import com.dramelor.boxing.ui.component.guess.result.GuessListDto;

import java.util.ArrayList;

/**
 * One triple guess of the list: its three matches, the pool (sumAmount, in coins) and how many
 * users joined. Its name, status (GUESSING, WAIT or OPEN) and status text are a guess row's.
 */
public class G3VO extends GuessListDto.GuessListVO {
    public int matchId;
    public String sumAmount;
    public String sumUsers;
    public String expiredTime;
    public ArrayList<MatchDetailVO> matchDetail;

    /**
     * Status text reuses the row's status colour from getStatusColor.
     */
    public int getStatusTextColor() {
        return getStatusColor();
    }

    /**
     * One of the three matches: the fighters and, once it is settled, the winner side.
     */
    public static class MatchDetailVO extends G3DetailsVO {

        /**
         * "red name VS blue name".
         */
        public String getVSText() {
            // A missing name prints as empty, so a null blue name gives "Name VS ".
            return (matchRedName == null ? "" : matchRedName) + " VS " + (matchBlueName == null ? "" : matchBlueName);
        }

        /**
         * True when the winner is the red side ("Red", any case).
         */
        public boolean isRedWin() {
            // A null winner and a blue winner both give false, so false alone does not mean the
            // blue side won.
            return "Red".equalsIgnoreCase(matchWinner);
        }
    }
}
