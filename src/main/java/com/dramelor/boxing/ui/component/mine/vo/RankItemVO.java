/*
 * One fan ranking entry. FanItemView displays its avatar field.
 */
package com.dramelor.boxing.ui.component.mine.vo;

/**
 * 粉丝列表
 */
public class RankItemVO {
    public String avatar;
    public String nickName;
    public int total;
    public int uid;
}
