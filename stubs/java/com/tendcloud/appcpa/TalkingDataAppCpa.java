/**
 * Stand-in for the TalkingData ad-tracking SDK's TalkingDataAppCpa (not served by any registry): the login,
 * registration and payment reports are not sent anywhere; each call returns without effect.
 */
package com.tendcloud.appcpa;

public final class TalkingDataAppCpa {

    private TalkingDataAppCpa() {
    }

    public static void onLogin(String accountId) {
    }

    public static void onRegister(String accountId) {
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
    }
}
