/*
 * Public-field boxer profile with exactly the same fields as BlueBoxerVO and RedBoxerVO: string
 * measurements and counts, plus six integer ratings.
 */
package com.dramelor.boxing.ui.component.guess.vo;

public class BoxerVO {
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
