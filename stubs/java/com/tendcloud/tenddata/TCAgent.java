/**
 * Stand-in for the TalkingData analytics SDK's TCAgent (not served by any registry): the event, login and
 * registration reports are not sent anywhere; each call returns without effect, so the app behaves as without
 * the SDK.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TCAgent {

    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> attributes) {
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
    }

    public static void onRegister(String accountId, TDAccount.AccountType type, String name) {
    }
}
