/*
 * Thin wrappers over android.util.Log, plus toast. toast builds a short toast from the application
 * context and shows it on the main thread, directly when already there and otherwise through a
 * Handler on the main looper.
 */
package com.dramelor.boxing.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dramelor.boxing.MyApplication;

/**
 * Log lines under a tag, and short toasts that may be asked for from any thread.
 */
public class DebugLog {

    private static final String DEFAULT_TAG = "boxing";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so a null never reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Shows msg in a short toast on the main thread.
     */
    public static void toast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Toasts need a looper thread; comparing loopers avoids a needless post when already on
        // the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
