/*
 * Holds the event list reply: a list of matches, each with a cover path, a name, two time strings
 * and an id. Matches compare equal and hash by id alone, so collections treat two entries with the
 * same id as one.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

public class EventResponseDto {

    /**
     * May be null when the reply lacks the list; no empty-list fallback is applied here.
     */
    private List<MatchListBean> matchList;

    public List<MatchListBean> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<MatchListBean> matchList) {
        this.matchList = matchList;
    }

    public static class MatchListBean {

        private String bgCoverPath; //列表背景图
        private String detialTime;
        private String gameName;
        private String gameStartEndTime;
        private int id;

        public String getBgCoverPath() {
            return bgCoverPath;
        }

        public void setBgCoverPath(String bgCoverPath) {
            this.bgCoverPath = bgCoverPath;
        }

        public String getDetialTime() {
            return detialTime;
        }

        public void setDetialTime(String detialTime) {
            this.detialTime = detialTime;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameStartEndTime() {
            return gameStartEndTime;
        }

        public void setGameStartEndTime(String gameStartEndTime) {
            this.gameStartEndTime = gameStartEndTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int hashCode() {
            // The id itself is the hash, consistent with equals comparing only the id.
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MatchListBean that = (MatchListBean) o;

            // Other fields are ignored: two entries with id 7 but different names are equal.
            return id == that.id;
        }
    }
}
