package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState (the library is not served by any registry):
 * the states a refresh layout passes through.
 */
public enum RefreshState {
    /**
     * The library's own enum also has canceled and two-level states and lists the states in
     * another order, so ordinal values differ from it.
     */
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    LoadReleased,
    Loading,
    LoadFinish;

    public boolean isHeader() {
        return this == PullDownToRefresh || this == ReleaseToRefresh || this == RefreshReleased
                || this == Refreshing || this == RefreshFinish;
    }

    public boolean isFooter() {
        return this == PullUpToLoad || this == ReleaseToLoad || this == LoadReleased
                || this == Loading || this == LoadFinish;
    }
}
