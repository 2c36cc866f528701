/*
 * Triggers paging from scroll events. Downward scrolls, and every return to idle, run
 * checkLoadMore, which compares the last visible position with the adapter's row count. It records
 * the count it asked at in requestedAtCount.
 */
package com.dramelor.boxing.ui.adapter.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page: when the list is scrolled down until its last row
 * (the adapter's load-more footer) comes into view and no pull-to-refresh is running, loadMore is
 * called once; it fires again when the row count has changed or the list was scrolled back up.
 */
public abstract class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView.Adapter adapter;
    private final SwipeRefreshLayout refreshLayout;
    private final LinearLayoutManager layoutManager;

    /** Row count at the last loadMore call, so one footer sighting asks only once. */
    private int requestedAtCount = -1;

    public OnRecyclerScrollListener(RecyclerView.Adapter adapter, SwipeRefreshLayout refreshLayout, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0) {
            // Scrolling back up lets the next sighting of the footer ask again, e.g. after a
            // failed page.
            requestedAtCount = -1;
        } else if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking on idle also catches a fling that comes to rest with the footer in view.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        int itemCount = adapter.getItemCount();
        // An empty adapter has no footer to reach. A count equal to the last request means this
        // footer was already asked for: after asking at 21 rows, nothing happens until a page
        // arrives and the count changes, say to 41.
        if (itemCount == 0 || itemCount == requestedAtCount) {
            return;
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            return;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // The footer is the last row, so with 21 rows it is in view once position 20 is visible.
        if (lastVisible >= itemCount - 1) {
            requestedAtCount = itemCount;
            loadMore();
        }
    }

    public abstract void loadMore();
}
