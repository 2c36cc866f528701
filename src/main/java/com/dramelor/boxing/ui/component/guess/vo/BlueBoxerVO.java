/*
 * Plain public-field holder for one boxer's profile: measurements and win, loss and tie counts as
 * strings, plus six integer attribute ratings.
 */
package com.dramelor.boxing.ui.component.guess.vo;

public class BlueBoxerVO {
    public String age;
    public String armspan;
    public String failCount;
    public String height;
    public String officialMatchViews;
    public String tieCount;
    public String weight;
    public String winCount;
    public int skill;
    public int attack;
    public int defense;
    public int spirit;
    public int strength;
    public int vitality;
}
