/*
 * Callback for refreshing an article screen by page number.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

public interface OnArticleRefreshListener {
    // 界面刷新
    void onArticleRefresh(int pageNumber);
}
