/*
 * Judges each gesture in onInterceptTouchEvent. It stores the down point, and once the finger has
 * moved sideways past the touch slop and further sideways than vertically, every later move of
 * that gesture returns false so the children keep the touches. All other events go to
 * SwipeRefreshLayout's own interception, which decides whether a pull starts.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags alone, so a ViewPager or a horizontal list inside
 * it can still be swiped; only a mainly vertical pull starts a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /** Set once a gesture turns out to be sideways; cleared when the next gesture starts. */
    private boolean draggingSideways;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled for the screen density, so the threshold is in px like the event coordinates.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                draggingSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged sideways, it stays sideways even if it later turns
                // vertical.
                if (draggingSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a 24 px slop: 30 px right and 10 px down counts as sideways, while
                // 30 right and 40 down is left to the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    draggingSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
