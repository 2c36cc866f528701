package com.dramelor.boxing.mine.vo;

/**
 * Status is a string flag, "1" for success and "0" for failure, so compare it as text and not as
 * an int.
 */
public class PayStatusVO {
    public String pay_type; //			pay_type   input 支付方式：ALIPAY-支付宝 WEIXIN-微信
    public String amount; //			amount	String 支付金额
    public String status; //			status	String 付款状态：1：成功  0 ： 失败
    public String tradeNo; //			tradeNo	String 商家订单号
    public String pay_time; //			pay_time	String 支付时间
    public String name; //			name	String 订单描述
}
