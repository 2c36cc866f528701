/**
 * Stand-in for the handmark Android-PullToRefresh library's PullToRefreshBase (not served by any registry): only
 * its Mode, the edge a pull starts from, which the app's own loading header is laid out by.
 */
package com.handmark.pulltorefresh.library;

public abstract class PullToRefreshBase {

    private PullToRefreshBase() {
    }

    /**
     * Only PULL_FROM_START and PULL_FROM_END exist here. The library's Mode also has DISABLED,
     * BOTH and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        /** Pulled down from the start (top) of the content. */
        PULL_FROM_START,
        /** Pulled up from the end (bottom) of the content. */
        PULL_FROM_END
    }
}
