/*
 * Reports, after every scroll change, whether the bottom of the first child has come into view.
 * The listener is told on every scroll step, so it can hear true many times in a row while the
 * user stays at the bottom and has to tolerate repeats.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener on every scroll whether its content is scrolled to the
 * bottom, so a page below can load more.
 */
public class BottomScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is reported without a listener or a child. The content height comes from the
        // first child only, as a ScrollView holds one. Example: t 1200 in a view 800 tall over a
        // child 2000 tall gives 2000 >= 2000, so true.
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            int contentBottom = getChildAt(0).getMeasuredHeight();
            boolean isBottom = t + getHeight() >= contentBottom;
            onScrollToBottomListener.onScrollBottomListener(isBottom);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
