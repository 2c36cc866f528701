/*
 * Holds the same match data as Guess3InnerVO, but with a guessId instead of the three round
 * strings; apart from ids and percentages, every value is kept as a string.
 */
package com.dramelor.boxing.ui.component.guess.vo;

public class GuessMatchVO {
    public String blueAvatar;
    public String blueName;
    public String blueOdds;
    public int bluePlayerId;
    public String expiredTime;
    public int guessId;
    public String matchName;
    public String matchType;
    public String playerCount;
    public String poolAmount;
    public String redAvatar;
    public String redName;
    public String redOdds;
    public int redPlayerId;
    public String startedTime;
    public String status;
    public String winner;
    public String winnerId;

    public int redPercent;
    public int bluePercent;
}
