/**
 * Stand-in for the TalkingData analytics SDK's TDAccount (not served by any registry): only the account types that
 * the app passes to TCAgent when it reports a login or registration.
 */
package com.tendcloud.tenddata;

public final class TDAccount {

    private TDAccount() {
    }

    public enum AccountType {
        TYPE1,
        WEIXIN,
        SINA_WEIBO
    }
}
