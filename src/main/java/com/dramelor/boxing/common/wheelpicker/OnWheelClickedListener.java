package com.dramelor.boxing.common.wheelpicker;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * 每当单击了wheel元素时被调用
     * @param wheel         the wheel view
     * @param itemIndex     the item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
