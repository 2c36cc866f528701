/*
 * Both touch overrides catch an IllegalArgumentException from ViewPager, print its stack trace and
 * return false, so that event counts as unhandled. canScroll gives a TouchImageView child the
 * first chance at a horizontal drag.
 */
package com.dramelor.boxing.ui.component.shoppingmall.lookimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that tolerates IllegalArgumentException from touch handling and
 * lets a zoomed TouchImageView scroll horizontally before paging.
 */
public class ScaleViewPager extends ViewPager {

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // ViewPager's dx is finger movement, which is the opposite sign of content scroll, so
            // it is negated. When the image can still scroll that way, the drag goes to the image
            // instead of turning the page.
            return ((TouchImageView)v).canScrollHorizontallyFroyo(-dx);
        }
        else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
