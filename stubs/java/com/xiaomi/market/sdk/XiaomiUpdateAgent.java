/**
 * Stand-in for the Xiaomi app store's update SDK XiaomiUpdateAgent (not served by any registry): the store is not
 * reachable, so an update check finds no update and shows nothing.
 */
package com.xiaomi.market.sdk;

import android.content.Context;

public final class XiaomiUpdateAgent {

    private XiaomiUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
