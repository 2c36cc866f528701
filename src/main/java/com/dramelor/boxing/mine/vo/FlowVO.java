package com.dramelor.boxing.mine.vo;

/**
 * Amount and time arrive as strings, so they must be parsed before any arithmetic or sorting.
 */
public class FlowVO {
    public String change_amount; // 	change_amount String 变动金额
    public String change_type; //		change_type String 变动类型
    public String created_time; //		created_time String 添加变化数据的时间
}
