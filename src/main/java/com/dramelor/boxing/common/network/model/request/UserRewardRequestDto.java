/*
 * Holds the tip's target user, amount and pay type, all as ints with no range checks; any field
 * that is never set stays 0.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Tips a user an amount of coins.
 */
public class UserRewardRequestDto extends BasePostParam {

    private int puid; // 被打赏的用户id
    private int money; // 打赏金额
    private int payType; // 支付方式

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
