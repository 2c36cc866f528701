/*
 * Drives the flipping with one Runnable that reposts itself on a main-thread Handler.
 * startAutoScroll raises autoScroll and schedules it, each run moves one page forward and
 * schedules the next, and release lowers the flag and cancels it. Touches, detaching and attaching
 * only cancel or reschedule that same Runnable. Every scheduling call removes it first, so no two
 * chains run at once.
 */
package com.dramelor.boxing.ui.widghts.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that flips to the next page on its own every interval. A finger on the pager holds
 * the flipping until it is lifted; release stops it for good.
 */
public class BannerViewPager extends ViewPager {

    private static final int DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // A run already queued when release is called sees the lowered flag and ends the
            // chain.
            if (!autoScroll) {
                return;
            }
            // With one page or none nothing flips, but the task keeps repeating, so flipping
            // begins once more pages arrive.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Milliseconds between two automatic flips.
     */
    public void setInterval(int interval) {
        // Read at each scheduling, so a new value applies from the next flip.
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void release() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            // Uses the masked action, so a second finger going down or up neither pauses nor
            // restarts the flipping.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the callbacks while off screen but keeps autoScroll, so onAttachedToWindow can
        // resume.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }
}
