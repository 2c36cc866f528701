/*
 * Adds to PhoneHelper's helpers a dp conversion and status bar control through the window's
 * FLAG_FULLSCREEN. hide sets the flag, show clears it, and toggle reads the current window
 * attributes to choose between them.
 */
package com.dramelor.boxing.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

import com.dramelor.boxing.common.utility.PhoneHelper;

/**
 * Screen size and dp conversions (PhoneHelper's), and the status bar of full-screen players.
 */
public class ScreenUtils extends PhoneHelper {

    /**
     * dp to pixels as the framework converts layout dimensions.
     */
    public static int dpToPix(float dp, Context context) {
        // The float result is truncated, not rounded: 15 dp at density 1.5 is 22.5 and gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the status bar when it shows, shows it when it is hidden.
     */
    public static void toggleHideStatusBar(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Only this window flag is tested, so a status bar hidden by system UI flags still counts
        // as shown.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            showStatusBar(activity);
        } else {
            hideStatusBar(activity);
        }
    }
}
