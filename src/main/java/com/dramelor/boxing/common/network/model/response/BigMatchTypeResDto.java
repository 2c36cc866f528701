/*
 * Models the list of big matches, each with an int id, a name, a background image and two
 * description lines, all read through getters.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The big matches of the home carousel and the match tab.
 */
public class BigMatchTypeResDto {

    private List<MatchListBean> matchList;

    public List<MatchListBean> getMatchList() {
        return matchList;
    }

    /**
     * One big match.
     */
    public static class MatchListBean {

        /**
         * This id is an int, while the other match ids in these models are longs, so it must be
         * widened when passed on.
         */
        private int id; // 赛事id
        private String gameName; // 赛事名称
        private String bgCoverPath; // 背景图
        private String gameDesc; // 描述第一行
        /**
         * Either description line may be null when the answer omits it.
         */
        private String gameDesc2; // 描述第二行

        public int getId() {
            return id;
        }

        public String getGameName() {
            return gameName;
        }

        public String getBgCoverPath() {
            return bgCoverPath;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        public String getGameDesc2() {
            return gameDesc2;
        }
    }
}
