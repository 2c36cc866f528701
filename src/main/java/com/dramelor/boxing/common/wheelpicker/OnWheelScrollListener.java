package com.dramelor.boxing.common.wheelpicker;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel picker's scrolling has started.
 * <p>The onScrollingFinished() method is called when the wheel picker's scrolling has ended.
 */
public interface OnWheelScrollListener {
    /**
     * 当wheel picker开始滑动的时候被调用
     * @param wheel     the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当wheel picker停止滑动的时候被调用
     * @param wheel     the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
