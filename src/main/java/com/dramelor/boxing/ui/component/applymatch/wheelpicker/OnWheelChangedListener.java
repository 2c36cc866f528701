/*
 * Callback taking the wheel and its old and new values on change.
 */
package com.dramelor.boxing.ui.component.applymatch.wheelpicker;

import com.dramelor.boxing.common.wheelpicker.WheelView;

public interface OnWheelChangedListener
{
    void	onChanged	(WheelView wheel, int oldValue, int newValue);
}
