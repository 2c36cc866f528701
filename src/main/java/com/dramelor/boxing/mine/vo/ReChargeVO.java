package com.dramelor.boxing.mine.vo;

/**
 * The amount is an int while the trade number and status stay strings exactly as the server sends
 * them.
 */
public class ReChargeVO {
    public int id;	            //		id int 充值记录id
    public int amount;	            //		amount int 充值金额
    public String out_trade_no;	    //		out_trade_no String 第三方交易号
    public String status;	        //		status String 充值状态
    public String order_time;	    //		order_time String 下单时间
}
