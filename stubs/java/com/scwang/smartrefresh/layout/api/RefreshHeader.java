package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader (the library is not served by any registry):
 * the view shown above the content while pulling down to refresh.
 */
public interface RefreshHeader extends RefreshInternal {
}
