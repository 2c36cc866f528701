package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is not served by any
 * registry): the view that hosts a refresh header and a load-more footer. The project's
 * com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout implements it and passes itself
 * to the listeners, headers and footers.
 */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
