/*
 * Compares the running device's Build.VERSION.SDK_INT with a given level, either inclusively or
 * strictly.
 */
package com.dramelor.boxing.common.utility;

import android.os.Build;

/**
 * Checks of the running Android API level.
 */
public class AndroidVersion {

    /**
     * Whether the API level is at least apiLevel.
     */
    public static boolean atLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * Whether the API level is higher than apiLevel.
     */
    public static boolean above(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }
}
