/*
 * Wraps View.postOnAnimation, which runs the Runnable on the view's next animation frame and needs
 * API 16.
 */
package com.dramelor.boxing.msgeaseui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}
