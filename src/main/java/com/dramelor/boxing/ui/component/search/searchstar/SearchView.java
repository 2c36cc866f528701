/*
 * Adds an overload of setOnSearchClickListener that takes this package's OnSearchClickListener and
 * adapts it to the parent's listener type, so keywords from the inherited search logic reach it
 * unchanged.
 */
package com.dramelor.boxing.ui.component.search.searchstar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The star search's search bar: the article search bar, reporting keywords to this package's
 * OnSearchClickListener.
 */
public class SearchView extends com.dramelor.boxing.ui.component.search.searcharticle.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSearchClickListener(final OnSearchClickListener listener) {
        // A null listener is passed on as null, so clearing it here also clears the parent's
        // listener.
        setOnSearchClickListener(listener == null ? null : new com.dramelor.boxing.ui.component.search.searcharticle.OnSearchClickListener() {
            @Override
            public void onSearchClick(String keyword) {
                listener.onSearchClick(keyword);
            }
        });
    }
}
