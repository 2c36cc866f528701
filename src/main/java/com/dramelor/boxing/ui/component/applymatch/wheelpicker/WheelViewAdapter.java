package com.dramelor.boxing.ui.component.applymatch.wheelpicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel; cachedView may be reused when not null, and the empty item pads
 * before the first or after the last entry.
 */
public interface WheelViewAdapter {

    // Get count items
    int getItemsCount();

    // Get a View that displays the data at the specified position in the data set
    View getItem(int index, View cachedView, ViewGroup parent);

    // Get a View that displays an empty wheel item placed before the first or after
    // the last wheel item.
    View getEmptyItem(View cachedView, ViewGroup parent);

    // Register an observer that is called when changes happen to the data used by this adapter.
    void registerDataSetObserver(DataSetObserver observer);

    /** Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}. */
    void unregisterDataSetObserver(DataSetObserver observer);
}
