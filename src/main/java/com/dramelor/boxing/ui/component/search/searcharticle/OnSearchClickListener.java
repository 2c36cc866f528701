/*
 * Callback that carries the keyword a user submits from the search view.
 */
package com.dramelor.boxing.ui.component.search.searcharticle;

public interface OnSearchClickListener {
    void onSearchClick(String keyword);
}
