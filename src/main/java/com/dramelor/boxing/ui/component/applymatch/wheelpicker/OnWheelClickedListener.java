/*
 * Callback taking the wheel and the index of the clicked item.
 */
package com.dramelor.boxing.ui.component.applymatch.wheelpicker;

import com.dramelor.boxing.common.wheelpicker.WheelView;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
