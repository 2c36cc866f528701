/*
 * Holds one match as plain public fields: its id, name and time string, each side's avatar, user
 * id, name and score text, and the winner.
 */
package com.dramelor.boxing.ui.component.userinfo.vo;

public class MatchDataVO {
    public int matchId;
    public String matchName;
    public String matchTime;
    public String leftAvatar;
    public int leftUserId;
    public String leftName;
    public String leftScore;
    public String rightAvatar;
    public int rightUserId;
    public String rightName;
    public String rightScore;
    public String winner;
}
