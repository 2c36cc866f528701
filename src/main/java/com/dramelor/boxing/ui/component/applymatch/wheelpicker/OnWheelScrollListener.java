/*
 * Callback pair taking the wheel when scrolling starts and finishes.
 */
package com.dramelor.boxing.ui.component.applymatch.wheelpicker;

import com.dramelor.boxing.common.wheelpicker.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
