/*
 * Public-field holder for a match open to guessing: names, avatars, odds and integer player ids
 * for red and blue, pool and player count, times, status, winner, three round strings and integer
 * red and blue percentages.
 */
package com.dramelor.boxing.ui.component.guess.vo;

public class Guess3InnerVO {
    public String blueAvatar;
    public String blueName;
    public String blueOdds;
    public int bluePlayerId;
    public String expiredTime;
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

    public String roundOne;
    public String roundTwo;
    public String roundThree;
    public int redPercent;
    public int bluePercent;
}
