/**
 * Stand-in for the Xiaomi MiPush SDK's MiPushClient (not served by any registry): there is no push service to
 * register with, so setting or clearing the push alias has no effect and no command result is ever delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
