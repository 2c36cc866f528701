/*
 * A ListView that exposes its current vertical scroll offset to outside callers.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ListView;

public class FindListView extends ListView {

    public FindListView(Context context) {
        super(context);
    }

    public FindListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FindListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * computeVerticalScrollOffset is protected in View, so this public wrapper is how other
     * classes read the list's scroll position, in the list's own scroll units.
     */
    public int getOffset(){
        return computeVerticalScrollOffset();
    }
}
