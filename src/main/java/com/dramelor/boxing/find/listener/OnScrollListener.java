/*
 * Callback reporting a list's accumulated scroll offset, the latest delta, and the list's index.
 */
package com.dramelor.boxing.find.listener;

public interface OnScrollListener {
    void onScroll(int offset, int dy, int index);
}
