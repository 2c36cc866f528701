/*
 * Bet summary holding a match title, bet time and amount, and a list of ScoreVO rows; each row
 * pairs both names with three score strings.
 */
package com.dramelor.boxing.ui.component.guess.result;

import java.util.ArrayList;

public class Guess3SuccessResult {

    public String matchTitle;
    public String betTime;
    public String betAmount;
    public ArrayList<ScoreVO> list;

    public static class ScoreVO{

        public String blueName;
        public String redName;
        public String socre1;
        public String socre2;
        public String socre3;
    }
}
