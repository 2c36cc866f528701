/*
 * Collapses the stream of app bar offsets into a three-valued state and reports only the
 * transitions to the abstract onStateChanged. onOffsetChanged is final, so subclasses can react to
 * state changes but cannot change how offsets are classified.
 */
package com.dramelor.boxing.find.vo;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into the three states of State: EXPANDED at offset 0, COLLAPSED when
 * the whole scroll range is used up, IDLE in between. onStateChanged runs only when the state
 * changes, not on every offset.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset in the middle range produces no callback, while a first
     * offset of 0 reports EXPANDED.
     */
    private int mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
