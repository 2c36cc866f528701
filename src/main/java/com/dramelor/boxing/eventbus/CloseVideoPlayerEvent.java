/*
 * Carries one Android Context, set by the constructor and exposed as a public field.
 */
package com.dramelor.boxing.eventbus;

import android.content.Context;

public class CloseVideoPlayerEvent {
    public Context context;

    public CloseVideoPlayerEvent(Context ct) {
        super();
        context = ct;
    }
}
