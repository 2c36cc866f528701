/*
 * Wraps android.util.Log with a tag fixed at creation, so callers pass only the message.
 */
package com.dramelor.boxing.common.utility;

import android.util.Log;

/**
 * A logger named after the class that uses it; its lines carry that name as their tag.
 */
public class MyLogger {

    private final String tag;

    private MyLogger(String name) {
        // Log tags are kept short: the simple class name of a fully qualified one.
        String simple = name == null ? "MyLogger" : name.substring(name.lastIndexOf('.') + 1);
        // Tags are capped at 23 characters, the length older Android releases accept.
        this.tag = simple.length() > 23 ? simple.substring(0, 23) : simple;
    }

    public static MyLogger getLogger(String name) {
        return new MyLogger(name);
    }

    public void d(String msg) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.d.
        Log.d(tag, String.valueOf(msg));
    }
}
