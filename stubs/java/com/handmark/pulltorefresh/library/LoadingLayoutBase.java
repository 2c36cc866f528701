/**
 * Stand-in for the handmark Android-PullToRefresh library's LoadingLayoutBase (not served by any registry): the
 * FrameLayout base of a pull-to-refresh header or footer. A pull-to-refresh view drives it through these calls:
 * its content height, the pull's progress, the pull / release / refreshing states and reset, and the labels.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Height of the header's content, the distance a pull must reach to refresh. */
    public abstract int getContentSize();

    /** The user is pulling but not yet far enough to refresh. */
    public abstract void pullToRefresh();

    /** The user pulled far enough: releasing now refreshes. */
    public abstract void releaseToRefresh();

    /** How far the pull has gone, as a fraction of getContentSize(). */
    public abstract void onPull(float scaleOfLayout);

    /** A refresh is running. */
    public abstract void refreshing();

    /** Back to the resting state. */
    public abstract void reset();

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setTextTypeface(Typeface tf);
}
