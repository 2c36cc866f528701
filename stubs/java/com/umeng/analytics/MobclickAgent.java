/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): the event reports are not
 * sent anywhere; each call returns without effect.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
