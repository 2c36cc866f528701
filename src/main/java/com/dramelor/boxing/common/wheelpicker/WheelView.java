/*
 * Draws a turning wheel by hand. Rows come from the adapter and are cached per index, then
 * measured, laid out and painted onto the canvas in onDraw; they are never added as child views.
 * Drags call doScroll directly, while flings, animated moves and settling run through one Scroller
 * that computeScroll feeds into doScroll frame by frame. The shared state is currentItem plus
 * scrollingOffset: doScroll folds whole rows of offset into currentItem and reports each change,
 * and justify animates what is left back to zero once the finger is up and the Scroller is idle.
 */
package com.dramelor.boxing.common.wheelpicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows VISIBLE_ITEMS rows of its WheelViewAdapter with the current item in
 * the middle between two lines. It is dragged and flung with the finger and always comes to rest
 * on a whole item; a tap on a row above or below the middle turns the wheel to that row. Every
 * change of the current item is reported to the changing listeners with the old and new index.
 * The wheel does not wrap around: the rows before the first and after the last item are the
 * adapter's empty items.
 */
public class WheelView extends View {

    /** Rows shown at once; odd, so one row is in the middle. */
    private static final int VISIBLE_ITEMS = 5;
    /** Row height used before the adapter gives a row to measure. */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Milliseconds for an animated setCurrentItem; justify uses half of it.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Cached row height in pixels; 0 means not measured yet, and invalidateItems resets it so the
     * next getItemHeight measures again.
     */
    private int itemHeight = 0;
    /** Pixels the wheel is turned past currentItem (positive: towards the next items). */
    private int scrollingOffset = 0;
    /**
     * Set by every drag, fling or animated move, and cleared only when justify finds nothing left
     * to settle or a jump resets the wheel; computeScroll ignores the Scroller while it is false.
     */
    private boolean isScrollingPerformed;
    /** True while a finger is down on the wheel. */
    private boolean isTouching;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /** Host handed to the adapter when it builds row views; the rows are drawn by this view. */
    private final LinearLayout itemsParent;
    /**
     * Row views cached by item index, built lazily by itemView and cleared whenever the adapter
     * changes; emptyView is the one view shared by every row outside the items.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private View emptyView;

    private final Scroller scroller;
    /**
     * Scroller position last passed on to doScroll. Every Scroller run here starts at 0, so this
     * is reset before each fling or startScroll, and computeScroll passes on only the difference.
     */
    private int lastScrollY;
    private final GestureDetector gestureDetector;
    private final Paint linePaint;

    /**
     * Any change the adapter reports, such as a new text suffix, rebuilds the row cache.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger going down stops a running fling or settle where it is, so the wheel
                // can be caught mid-turn. Returning true lets the detector see the rest of the
                // gesture.
                isTouching = true;
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up, which turns the wheel towards
                // later items, the same sign as scrollingOffset.
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at 0 with the velocity negated, so an upward flick (negative
                // velocityY) gives positive deltas towards later items. Its reach is bounded to
                // count rows either way, and doScroll stops it early at either end.
                lastScrollY = 0;
                int count = itemsCount();
                int maxY = Math.max(0, count * getItemHeight());
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -maxY, maxY);
                startScrolling();
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap's distance from the centre is rounded to whole rows. With 40 px rows in
                // a 200 px view, a tap at y = 170 is 70 px below, 1.75 rows, which rounds to 2, so
                // the wheel turns two items on. Taps on the middle row round to 0 and do nothing.
                int h = getItemHeight();
                float fromMiddle = e.getY() - getHeight() / 2f;
                int rows = Math.round(fromMiddle / h);
                if (rows != 0) {
                    setCurrentItem(currentItem + rows, true);
                }
                return true;
            }
        });
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#DDDDEC"));
        // Divider lines are one dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Shows adapter's items; the current item is kept when it is still in range, otherwise it is
     * moved to the last item.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaches from the old adapter first, so later changes in it no longer reset this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to item index (clamped to the items there are). Animated, the wheel turns there and
     * reports each item it passes; otherwise it jumps and reports once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        // Without a laid-out, visible view there is nothing to animate, so it jumps instead.
        if (animated && getHeight() > 0 && isShown()) {
            // Distance from the position shown now: from item 2, turned 10 px further, to item 5
            // with 40 px rows is 3 * 40 - 10 = 110 px.
            int distance = (index - currentItem) * getItemHeight() - scrollingOffset;
            if (distance == 0) {
                return;
            }
            // Any running fling is dropped and the Scroller restarts from 0, so computeScroll
            // feeds the whole distance through doScroll, which moves currentItem row by row and
            // reports each step.
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
            startScrolling();
            postInvalidateOnAnimation();
        } else {
            // A jump discards any motion and leftover offset, so the new item lands exactly in the
            // middle.
            scroller.forceFinished(true);
            isScrollingPerformed = false;
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    private void changeCurrentItem(int index) {
        // An unchanged index reports nothing, so listeners only see real changes.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // A copy, since a listener may add listeners or change this wheel again.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        // Cached views and height belong to the old data, so they are dropped and rebuilt lazily
        // on the next measure or draw.
        itemViews.clear();
        emptyView = null;
        itemHeight = 0;
        int count = itemsCount();
        // A current item past the new end moves to the last item and is reported. With no items it
        // goes back to 0 without telling listeners.
        if (currentItem >= count) {
            if (count > 0) {
                changeCurrentItem(count - 1);
            } else {
                currentItem = 0;
            }
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /** The row view of index, or the empty row outside the items. */
    private View itemView(int index) {
        if (viewAdapter == null) {
            return null;
        }
        View view;
        if (index >= 0 && index < itemsCount()) {
            view = itemViews.get(index);
            if (view == null) {
                // Each row is built once per index with a null convertView and kept until
                // invalidateItems. itemsParent is passed as parent, but rows are never added to
                // it.
                view = viewAdapter.getItem(index, null, itemsParent);
                itemViews.put(index, view);
            }
        } else {
            // One empty view serves every position outside the items; this works because onDraw
            // lays out and paints rows one at a time.
            if (emptyView == null) {
                emptyView = viewAdapter.getEmptyItem(null, itemsParent);
            }
            view = emptyView;
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Item 0's measured height is used for every row, and onDraw forces each row to exactly
        // that height.
        View first = itemsCount() > 0 ? itemView(0) : null;
        if (first != null) {
            first.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        // With no items, or a row that measures 0, the height falls back to 40 dp, for example 80
        // px at density 2.
        if (itemHeight <= 0) {
            itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the width is fixed, the wheel asks to be as wide as its widest row plus padding,
        // capped by an AT_MOST limit. This builds and caches a view for every item.
        if (widthMode != MeasureSpec.EXACTLY) {
            int maxWidth = 0;
            for (int i = 0; i < itemsCount(); i++) {
                View view = itemView(i);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            }
            maxWidth += getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, maxWidth) : maxWidth;
        }
        // Asks for exactly VISIBLE_ITEMS rows plus padding, e.g. 5 * 40 = 200 px with no padding;
        // the parent's spec may still override it.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float middle = getHeight() / 2f;
        // One extra row is drawn on each side (half = 3 for 5 rows), so a row sliding in while the
        // wheel is turned is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;

        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = itemView(i);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            // Centres the current item, moves other rows by whole row heights and shifts all of
            // them by the partial turn. With middle 100, h 40, the row after the current one and
            // offset 10, top = 100 - 20 + 40 - 10 = 110.
            float top = middle - h / 2f + (i - currentItem) * h - scrollingOffset;
            // Rows fade with their distance from the middle.
            float distance = Math.abs(top + h / 2f - middle) / (h * (VISIBLE_ITEMS / 2f + 0.5f));
            // Distance is counted in units of 3 row heights (2.5 + 0.5). A row 40 px off centre
            // with 40 px rows is at 1/3 and gets alpha about 0.67; alpha never goes below 0.2.
            view.setAlpha(Math.max(0.2f, 1f - distance));
            canvas.save();
            // Rows are never attached to a window, so each is painted through a translated canvas;
            // save and restore stop the translations adding up from row to row.
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }

        // The two lines mark the top and bottom edges of the middle row.
        canvas.drawLine(getPaddingLeft(), middle - h / 2f, getWidth() - getPaddingRight(), middle - h / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), middle + h / 2f, getWidth() - getPaddingRight(), middle + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still takes the touch, so it does not pass through to views
        // beneath.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        // Keeps an enclosing scrolling parent from taking over a vertical drag that starts on the
        // wheel.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            // A plain drag leaves the Scroller idle, so settling starts here. If a fling or
            // animation is still running, computeScroll settles once it ends.
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    private void startScrolling() {
        isScrollingPerformed = true;
    }

    /**
     * Turns the wheel by delta pixels, moving the current item each time a whole row has passed;
     * it stops at the first and the last item.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Whole rows of offset move the current item. Integer division truncates towards zero, so
        // 90 px with 40 px rows moves 2 items and leaves 10 px, and -50 px moves back 1 and leaves
        // -10 px.
        scrollingOffset += delta;
        int rows = scrollingOffset / h;
        int pos = currentItem + rows;
        // Turning past either end pins the wheel on the end item, drops the leftover offset and
        // stops any fling, so the Scroller stops pushing against the end.
        if (pos < 0) {
            pos = 0;
            scrollingOffset = 0;
            rows = 0;
            scroller.forceFinished(true);
        } else if (pos >= count) {
            pos = count - 1;
            scrollingOffset = 0;
            rows = 0;
            scroller.forceFinished(true);
        } else {
            scrollingOffset -= rows * h;
        }
        // At the ends the wheel cannot be turned further out.
        if ((pos == 0 && scrollingOffset < 0) || (pos == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
        }
        // Reports once per call: a step that crosses several rows gives one change from the old
        // index to the new one.
        changeCurrentItem(pos);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs each time the view draws, but only acts while a scroll is marked as running.
        if (!isScrollingPerformed) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller gives positions measured from its start, so only the change since the
            // last frame goes to doScroll.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Ends the Scroller once it reaches its target, so the next frame settles through
            // justify instead of waiting out the full duration.
            if (Math.abs(y - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (!isTouching) {
            justify();
        }
    }

    /**
     * Brings the wheel to rest on the nearest whole item.
     */
    private void justify() {
        int h = getItemHeight();
        int distance;
        // Offsets up to half a row snap back to the current item; larger ones carry on to the next
        // row in the same direction, which doScroll then folds into currentItem. With 40 px rows
        // an offset of 15 moves -15, and an offset of 25 moves +15 to the next item.
        if (Math.abs(scrollingOffset) <= h / 2) {
            distance = -scrollingOffset;
        } else {
            distance = scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset;
        }
        if (distance != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION / 2);
            startScrolling();
            postInvalidateOnAnimation();
        } else {
            // Nothing left to settle, so the wheel is at rest and computeScroll goes idle.
            isScrollingPerformed = false;
            invalidate();
        }
    }
}
