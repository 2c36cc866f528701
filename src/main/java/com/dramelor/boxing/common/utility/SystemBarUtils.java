/*
 * Switches the status bar between dark and light text and icons by toggling one system UI flag on
 * the decor view. Other flags are left as they are, and below 6.0 nothing changes.
 */
package com.dramelor.boxing.common.utility;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The colour of the status bar's text and icons.
 */
public class SystemBarUtils {

    /**
     * Dark text and icons (for a light background under the bar) when dark is true, light ones
     * otherwise. Android 6.0 and later; earlier versions keep their light text.
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing only this bit keeps layout flags such as those set by SystemBarCompat.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
