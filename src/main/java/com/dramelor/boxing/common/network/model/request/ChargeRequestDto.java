/*
 * Money is the only field with a getter, so callers can read the amount back after building the
 * body; both fields are text.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Starts a recharge of money (as text) through a pay type such as "ALIPAY".
 */
public class ChargeRequestDto extends BasePostParam {

    private String payType; // 支付类型
    private String money; // 充值金额

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
