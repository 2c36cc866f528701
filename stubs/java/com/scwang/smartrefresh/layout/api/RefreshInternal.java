package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout's common header/footer contract (the library is not served by
 * any registry). The layout calls these members while the user drags and while a refresh or a
 * load runs; offset, height and extendHeight are in pixels.
 */
public interface RefreshInternal {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** Called while the finger drags the layout open; percent is offset / height. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** Called while the layout springs back after the finger is lifted. */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh or load has started; start any running animation. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh or load has ended; returns the milliseconds to wait before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
