/*
 * Public-field holder for one match: an integer id, then winner, three round entries, time,
 * status, type and the avatar, id and name of each side, all as strings.
 */
package com.dramelor.boxing.ui.component.guess.vo;

public class G3DetailsVO {
    public int matchId;
    public String matchWinner;
    public String matchRoundOne;
    public String matchRoundTwo;
    public String matchRoundThree;
    public String matchTime;
    public String matchBlueAvatar;
    public String matchBlueId;
    public String matchBlueName;
    public String matchRedAvatar;
    public String matchRedId;
    public String matchRedName;
    public String matchStatus;
    public String matchType;
}
