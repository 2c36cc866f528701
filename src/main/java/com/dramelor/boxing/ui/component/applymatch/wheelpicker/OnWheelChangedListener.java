package com.dramelor.boxing.ui.component.applymatch.wheelpicker;

/**
 * Called with the wheel's old and new values whenever its current item changes.
 */
public interface OnWheelChangedListener
{
    void	onChanged	(WheelView wheel, int oldValue, int newValue);
}
