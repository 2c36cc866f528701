/*
 * Static getters for the device model, the Android release, the device id and the app version, the
 * last two taken from PhoneHelper, plus a helper that shows the launcher.
 */
package com.dramelor.boxing.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dramelor.boxing.common.utility.PhoneHelper;

/**
 * Device and app facts sent with every request, and leaving to the home screen.
 */
public class AppDeviceInfo {

    /**
     * The device model, e.g. "Pixel 6".
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id the server knows this device by.
     */
    public static String getDeviceid() {
        return PhoneHelper.getUdid();
    }

    /**
     * This app's version name; the context is any of this app's.
     */
    public static String getAppVersionName(Context context) {
        // The context is not passed on; PhoneHelper supplies the name.
        return PhoneHelper.getAppVersionName();
    }

    /**
     * Sends the app to the background by showing the home screen, as the home key does.
     */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The launcher starts in its own task, so this app's task is moved behind it and left in
        // place rather than finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
