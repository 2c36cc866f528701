/*
 * Holds guess entries with a total count; each entry builds its title, side text and result icon
 * from its raw fields.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.R;

import java.util.ArrayList;

public class MyGuessListDto {

    public ArrayList<MyGuessListVO> myGuessList;

    public int totalCount;

    public static class MyGuessListVO {

        public String guessName;

        public String redName;

        public String blueName;

        public String betAmount;

        public String betSite;

        public String status;//WIN || LOSE || WAIT

        public String joinedTime;

        /**
         * Plain concatenation with no spaces around VS: A, R and B give "A-RVSB", and a null field
         * shows as "null".
         */
        public String getTitle() {

            return guessName + "-" + redName + "VS" + blueName;
        }

        /**
         * Blue is the default; only a betSite equal to "red", in any case, picks the red text, so
         * null or other values show blue.
         */
        public String getBetSite() {
            String strWin = "蓝方胜(" + blueName + ")";
            if ("red".equalsIgnoreCase(betSite)) {
                strWin = "红方胜 (" + redName + ")";
            }
            return strWin;
        }

        /**
         * WIN and LOSE pick their icons ignoring case; WAIT, null and anything else get the
         * waiting icon.
         */
        public int getImageId(){
            return "WIN".equalsIgnoreCase(status) ? R.mipmap.winning_yes_2x : "LOSE".equalsIgnoreCase(status) ? R.mipmap.winning_no_2x : R.mipmap.winning_waitting_2x;
        }


    }
}
