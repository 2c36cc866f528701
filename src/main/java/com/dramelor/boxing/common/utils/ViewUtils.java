/*
 * Holds one static helper so every refreshable screen gives its SwipeRefreshLayout spinner the
 * same colour scheme.
 */
package com.dramelor.boxing.common.utils;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dramelor.boxing.R;

/**
 * Common look of shared views.
 */
public class ViewUtils {

    /**
     * Gives a pull-to-refresh spinner the app's red colours.
     */
    public static void setSwipeRefreshLayoutSchemeResources(SwipeRefreshLayout refreshLayout) {
        // The spinner steps through these colours in the order given.
        refreshLayout.setColorSchemeResources(R.color.AppC1, R.color.cF95962);
    }
}
