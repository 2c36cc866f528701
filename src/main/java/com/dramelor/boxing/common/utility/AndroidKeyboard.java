package com.dramelor.boxing.common.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Screens laid out under a transparent status bar are not resized by the system when the soft
 * keyboard opens. This resizes the activity's content to the part of the window the keyboard
 * leaves visible, and back when it closes.
 */
public class AndroidKeyboard {

    private final View childOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidKeyboard(activity);
    }

    private AndroidKeyboard(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        if (childOfContent == null) {
            return;
        }
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // The keyboard is up: the content ends where it starts.
            params.height = usableHeightSansKeyboard - heightDifference;
        } else {
            params.height = usableHeightSansKeyboard;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The content starts under the status bar, so the usable height runs from the top of the
        // screen to the bottom of the visible frame.
        return r.bottom;
    }
}
