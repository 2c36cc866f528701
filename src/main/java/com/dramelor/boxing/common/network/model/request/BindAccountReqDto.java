/*
 * Body with setters only, holding four fields. The account number that is sent and the text shown
 * for it are set separately, so the displayed text need not equal extractAccount.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Binds (or updates) the payout account: the holder's name, the account number and the text
 * shown for it.
 */
public class BindAccountReqDto extends BasePostParam {

    /**
     * A bare int whose meaning comes from the caller.
     */
    private int type; // 账户类型
    private String accountName; // 账户姓名
    private String extractAccount; // 提现账号
    private String showAccount; // 显示的账号

    public void setType(int type) {
        this.type = type;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setExtractAccount(String extractAccount) {
        this.extractAccount = extractAccount;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }
}
