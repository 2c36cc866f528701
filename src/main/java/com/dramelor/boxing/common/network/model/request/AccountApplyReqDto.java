/*
 * Withdrawal body with setters only. Money stays text exactly as typed, so no rounding or number
 * parsing happens here.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Withdrawal request: moves money (as typed by the user) to the bound payout account.
 */
public class AccountApplyReqDto extends BasePostParam {

    private int type; // 提现类型
    private long accountId; // 提现账户id
    private String money; // 提现金额

    public void setType(int type) {
        this.type = type;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
