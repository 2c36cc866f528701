package com.dramelor.boxing.ui.component.guess.result;

/**
 * One betting record; every value, the amount included, is kept as a string.
 */
public class BettingGVResult {

    public String title;//比赛标题
    public String blueName;//蓝方名字
    public String redName;//红方名字
    public String betAmount;//投注金额
    public String betSite;//lan hong
    public String betOdds;//投注赔率
    public String betTime;//投注时间
}
