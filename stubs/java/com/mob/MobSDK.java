/**
 * Stand-in for the Mob SDK's MobSDK (not served by any registry), the base of ShareSDK: it hands out the
 * application context that the share callbacks show their toasts with.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    /** The running process's Application, as the platform's ActivityThread holds it. */
    public static Context getContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
