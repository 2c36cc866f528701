package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshKernel (the library is not served by any registry):
 * handed to a header or footer in onInitialized so it can reach the layout that hosts it.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
