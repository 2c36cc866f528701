/*
 * One page of guess list rows with paging data; each GuessListVO turns its raw status string into
 * a label and a color resource for display.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;

import java.util.ArrayList;

public class GuessListDto extends BaseResult {

    public ArrayList<GuessListVO> records;

    public int page;

    public int pageSize;

    public boolean hasNextPage;

    public static class GuessListVO {

        public String redAvatar;
        public String blueAvatar;

        public int guessId;

        public String matchType;//联赛种类

        public String redName;

        public String blueName;

        public String winner;

        public String status;//主要状态分为三种 OPEN || WAIT || GUESSING

        public String matchName;

        public String playerCount;

        public String poolAmount;

        /**
         * Compares ignoring case, so "wait" gives 待开奖; null or any unlisted value returns the
         * empty string.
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
         * Returns a color resource id, not a color value, so callers must resolve it; only
         * GUESSING gets cF8AB00, while WAIT, OPEN, null and any other value share c89898a.
         */
        public int getStatusColor(){
            int color = R.color.c89898a;
            if ("GUESSING".equalsIgnoreCase(status)) {
                color = R.color.cF8AB00;
            }
            return color;
        }
    }
}
