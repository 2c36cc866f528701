/*
 * Callback that passes the text entered in a search control to its listener.
 */
package com.dramelor.boxing.ui.component.search.searchstar;

public interface OnSearchClickListener {
    void onSearchClick(String info);
}
