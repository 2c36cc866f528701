package com.dramelor.boxing.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * For devices with an on-screen navigation bar: keeps the given content view as tall as the
 * visible part of the window, so neither the navigation bar nor the soft keyboard covers it.
 */
public class AndroidWorkaround {

    private final View content;
    private final ViewGroup.LayoutParams layoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private AndroidWorkaround(View content) {
        this.content = content;
        this.layoutParams = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            layoutParams.height = usableHeightNow;
            content.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Whether the device shows a navigation bar on the screen (no hardware keys).
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
