/*
 * Fits a content view to the visible part of the window each time the view tree is laid out. The
 * constructor registers a global layout listener that calls possiblyResizeChildOfContent, which
 * reads the bottom of the visible frame and sets a new layout height only when that value has
 * changed. In keyboard-only mode, a shrink of a quarter of the root height or less counts as no
 * keyboard, and the view takes the full root height. Otherwise the view takes the visible height.
 */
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
 * leaves visible, and back when it closes; or, for a screen above an on-screen navigation bar
 * (AndroidWorkaround), keeps a view as tall as the visible part of the window at all times.
 */
public class AndroidKeyboard {

    private final View childOfContent;
    private final boolean keyboardOnly;
    /**
     * Last visible bottom edge acted on. It starts at 0, so the first layout pass always sets a
     * height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Only the first child is resized, and an empty content frame is left as it is.
        if (content.getChildAt(0) != null) {
            // The instance is not stored anywhere; it stays alive through the listener it
            // registers on the view tree.
            new AndroidKeyboard(content.getChildAt(0), true);
        }
    }

    AndroidKeyboard(View view, boolean keyboardOnly) {
        childOfContent = view;
        this.keyboardOnly = keyboardOnly;
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping unchanged heights stops a loop, because requestLayout below triggers another
        // global layout pass.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // Example with a root 1920 high (quarter 480): a visible bottom of 1500 gives a difference
        // of 420, which counts as keyboard down, so the height is 1920. A bottom of 1000 gives
        // 920, so the height is 1000.
        if (keyboardOnly && heightDifference <= usableHeightSansKeyboard / 4) {
            // The keyboard is down: the content takes the whole window.
            params.height = usableHeightSansKeyboard;
        } else {
            // The keyboard is up (or a navigation bar is kept clear): the content ends where the
            // visible part ends.
            params.height = usableHeightNow;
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
