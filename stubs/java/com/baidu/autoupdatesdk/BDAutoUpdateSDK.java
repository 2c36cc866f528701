/**
 * Stand-in for the Baidu auto-update SDK's BDAutoUpdateSDK (not served by any registry): the Baidu update service
 * is not reachable, so every check answers "no update" (null info, nothing downloaded) and there is never an
 * update to install.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public final class BDAutoUpdateSDK {

    private BDAutoUpdateSDK() {
    }

    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback, boolean silence) {
        callback.onCheckUpdateCallback(null, null);
    }

    /** Reached only with a downloaded update, which this SDK never has: nothing to install. */
    public static void cpUpdateInstall(Context context, String installPath) {
    }
}
