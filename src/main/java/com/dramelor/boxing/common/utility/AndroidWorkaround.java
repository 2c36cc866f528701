/*
 * Sizes a view to the visible window through AndroidKeyboard in its always-fit mode, and reads the
 * platform's config_showNavigationBar flag.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * For devices with an on-screen navigation bar: keeps the given content view as tall as the
 * visible part of the window, so neither the navigation bar nor the soft keyboard covers it.
 */
public class AndroidWorkaround {

    public static void assistActivity(View content) {
        // Passing false makes AndroidKeyboard always use the visible height, never the full root
        // height.
        new AndroidKeyboard(content, false);
    }

    /**
     * Whether the device shows a navigation bar on the screen (no hardware keys).
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource is absent, so such devices count as having no
        // navigation bar.
        return id > 0 && resources.getBoolean(id);
    }
}
