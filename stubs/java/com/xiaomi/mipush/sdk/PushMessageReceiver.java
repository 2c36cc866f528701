/**
 * Stand-in for the Xiaomi MiPush SDK's PushMessageReceiver (not served by any registry): the BroadcastReceiver
 * base whose callbacks an app overrides. No push service runs here, so no broadcast carries a push message and
 * onReceive has nothing to hand on; the callbacks are called only by whoever drives a receiver directly.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * The MiPush SDK's receiver hands each push broadcast on to the callbacks below; this stub
     * drops it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
