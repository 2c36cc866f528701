/*
 * Holds the wallet reply, with its three amounts typed as strings.
 */
package com.dramelor.boxing.common.network.model.response;

public class MyWalletResponseDto {

    private String currentBalance;    // 当前余额
    /**
     * Read and written directly; only currentBalance has accessors.
     */
    public String rechargeTotalAmount; // 累计购买
    public String beRewardTotalMoney; //奖励 累计获得


    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }
}
