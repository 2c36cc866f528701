/*
 * Makes an activity's content extend under a see-through status bar, choosing by API level: on 4.4
 * the translucent window flag, from 5.0 on a transparent bar colour with layout flags. The two
 * setters check ranges that do not overlap, so calling both in a row applies exactly one.
 * getStatusBarHeight gives the space a screen must leave at its top.
 */
package com.dramelor.boxing.common.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets screens draw under a transparent status bar (they leave room for it with a placeholder of
 * getStatusBarHeight), on Android 4.4 with the translucent flag and from 5.0 on with a transparent
 * bar colour.
 */
public class SystemBarCompat {

    /**
     * Android 4.4 only: a translucent status bar over the content.
     */
    public static void setTranslucentStatusOnKitkat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Android 5.0 and later: a fully transparent status bar, the content laid out under it.
     */
    public static void setTranslucentStatusAfterKitkat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared on 5.0 and later, or the system keeps its own
            // tinted bar and the colour set below does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // ORed into the current flags so that flags set elsewhere, such as a light status bar,
            // survive.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not paint the bar colour set on the next line.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setTranslucentOnKitkat(Activity activity) {
        setTranslucentStatusOnKitkat(activity);
    }

    public static void setTranslucentAfterKitkat(Activity activity) {
        setTranslucentStatusAfterKitkat(activity);
    }

    /**
     * The status bar height in pixels; 0 where the system does not tell it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which gives the fallback.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
