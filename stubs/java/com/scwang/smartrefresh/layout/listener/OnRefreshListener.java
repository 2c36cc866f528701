package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener (the library is not served by any
 * registry): called once the user has pulled the layout past its header and let go.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
