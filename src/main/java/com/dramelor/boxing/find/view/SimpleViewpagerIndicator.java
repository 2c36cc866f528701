/*
 * Draws tab titles and a sliding underline for a ViewPager. setViewPager stores the pager,
 * subscribes to its paging events and calls update(), which rebuilds one equal-width TextView per
 * adapter page. Scroll callbacks store position and offset and redraw, so dispatchDraw can place
 * the line between tabs during a swipe. Page selection recolours the titles through selectTab. The
 * shared state is the pager reference plus selected, scrollPosition and scrollOffset.
 */
package com.dramelor.boxing.find.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.common.utility.PhoneHelper;

/**
 * A row of equal-width tab titles over a ViewPager, taken from the adapter's page titles, with a
 * line under the current tab that follows the paging. Tapping a title turns to its page. The
 * titles are built by update(), so call it whenever the adapter's pages change.
 */
public class SimpleViewpagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#8989A1");
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_INDICATOR = Color.parseColor("#F95962");

    private ViewPager viewPager;
    private Paint indicatorPaint = new Paint();
    /**
     * Height of the underline. It is drawn along the bottom edge, from getHeight() minus this
     * value down to getHeight().
     */
    private int indicatorHeight = PhoneHelper.dip2px(2);
    /**
     * Index of the title drawn in COLOR_SELECTED. Every other title uses COLOR_NORMAL.
     */
    private int selected = 0;
    /**
     * Page scroll progress: the line sits under tab position, moved right by offset of a tab.
     */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;

    public SimpleViewpagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout draws nothing by default, so dispatchDraw would not be reached for the
        // line without this.
        setWillNotDraw(false);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(COLOR_INDICATOR);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The listener is added on every call and never removed, so this should be called once per
        // pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 up to 1 while swiping towards the next page. Storing
                // it makes the line glide instead of jumping.
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only the title colours follow the selection here. The line position keeps coming
                // from onPageScrolled.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        update();
    }

    /**
     * Rebuilds one title per page of the pager's adapter and marks the pager's current page.
     */
    public void update() {
        // Old titles are cleared first, so repeated calls never duplicate tabs, and a missing
        // pager or adapter leaves the row empty.
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setSingleLine(true);
            // The page index is boxed into the view's tag, and the click handler unboxes it, so
            // one listener shape serves every title.
            title.setTag(i);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((int) v.getTag());
                }
            });
            // Width 0 with weight 1 splits the row evenly, which matches the tabWidth arithmetic
            // in dispatchDraw.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The line is reset under the pager's current page, so it is right before any scroll
        // callback arrives, for example after the adapter changed.
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0f;
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        selected = position;
        // Every child is cast to TextView, which holds because update() only ever adds TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the line lies on top of the titles.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        // The line is half a tab wide and centred under it.
        float left = tabWidth * (scrollPosition + scrollOffset) + tabWidth / 4;
        float right = left + tabWidth / 2;
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
