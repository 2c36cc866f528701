package com.dramelor.boxing.common.wheelpicker;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li/> New Wheel position is set
 * <li/> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * 每当当前wheel位置发生变化时就会被调用
     *
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
