/*
 * A lazily created singleton that uses double-checked locking, plus a static context supplied by
 * init.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;

public class NetworkLogger {
    private static Context mContext;
    private static NetworkLogger mInstance;

    public static NetworkLogger getInstance() {
        if (mInstance == null) {
            synchronized (NetworkLogger.class) {
                if (mInstance == null) {
                    mInstance = new NetworkLogger();
                }
            }
        }

        return mInstance;
    }

    public static void init(Context context) {
        // Stores the context statically; getInstance does not depend on this call or on its order.
        mContext = context;
    }

}
