package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter (the library is not served by any registry):
 * the view shown below the content while pulling up to load more.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Switches the footer into (or out of) its "everything loaded" look. Returns true when the
     * footer handled it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
