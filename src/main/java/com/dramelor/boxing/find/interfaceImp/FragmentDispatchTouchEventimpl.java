/*
 * Passes a touch event on and returns whether it was handled.
 */
package com.dramelor.boxing.find.interfaceImp;

import android.view.MotionEvent;

public interface FragmentDispatchTouchEventimpl {

    boolean dispatchTouchEven(MotionEvent e);
}
