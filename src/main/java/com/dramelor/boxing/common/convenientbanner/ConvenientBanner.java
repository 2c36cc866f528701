/*
 * setPages makes a fresh BannerAdapter and jumps to the middle of its page range, and realPosition
 * turns every page index back into a data index for holders, dots, clicks and page listeners.
 * Turning is governed by two flags: canTurn says the caller wants auto turning, and turning says
 * turnTask is posted now. A touch, a detach or a failing check clears only turning, so lifting the
 * finger or re-attaching posts the task again. stopTurning clears both, and only startTurning
 * brings turning back.
 */
package com.dramelor.boxing.common.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramelor.boxing.common.convenientbanner.holder.CBViewHolderCreator;
import com.dramelor.boxing.common.convenientbanner.holder.Holder;
import com.dramelor.boxing.common.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages over a ViewPager. Each page view comes from a Holder made by the
 * CBViewHolderCreator. With two or more items the pages loop without end in both directions, and
 * startTurning moves to the next page every given number of milliseconds until stopTurning; a
 * finger on the banner pauses the turning. Optional dot indicators sit at the bottom centre. Page
 * listeners and item clicks receive the item's position in the data list.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Pages per item on each side, so the user never reaches an end while looping. */
    private static final int LOOP_FACTOR = 300;

    /**
     * Built in code, not inflated, so the banner needs no layout resource of its own.
     */
    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    /**
     * One dot per data item, in item order; empty when fewer than two items or no usable ids.
     */
    private final List<ImageView> indicatorViews = new ArrayList<>();

    /**
     * Never null: setPages replaces a null list with an empty one.
     */
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private BannerAdapter adapter;
    /**
     * Kept so setPages can rebuild the dots for new data; null until setPageIndicator is called.
     */
    private int[] indicatorIds;

    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Delay between turns and before the first turn, in milliseconds.
     */
    private long autoTurningTime;
    /** The banner turns by itself (startTurning was called and stopTurning was not). */
    private boolean canTurn;
    /** The turning task is posted right now. */
    private boolean turning;

    /**
     * Each run moves one page and posts itself again, so exactly one chain of tasks exists while
     * turning is true.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && canTurn && adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // With 3 items the count is 3 * 300 * 2 = 1800 and the start is 900; from page
                // 1799, next is 1800, realPosition(1800) is 0, so the pager jumps to page 900
                // without animation, still showing item 0.
                if (next >= adapter.getCount()) {
                    // back to the same item in the middle of the looped range
                    viewPager.setCurrentItem(adapter.startPosition() + realPosition(next), false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
                // Posted only when every check passed; once any check fails the chain ends, and
                // only startTurning, lifting a finger or re-attaching starts it again.
                postDelayed(turnTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewPager = new ViewPager(context);
        // View state is saved and restored by id, so the pager gets a unique one.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        // Added after the pager, so the RelativeLayout draws the dots over the pages.
        addView(indicatorContainer, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    // Listeners see data positions, never the large looped page indices.
                    onPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                // The dots follow every page change, whether from a swipe, a turn or setPages.
                updateIndicator(real);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows one page per item of datas, each built by a holder from holderCreator, starting at the
     * first item.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // An empty list gives an adapter with no pages, and realPosition then returns 0.
        this.mDatas = datas != null ? datas : new ArrayList<T>();
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        // With 2 items the start is 600, and 600 % 2 = 0, so the banner opens on the first item;
        // with one item it is page 0.
        viewPager.setCurrentItem(adapter.startPosition(), false);
        // Dots set before setPages were built against the old, possibly empty list, so they are
        // rebuilt for the new items.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * One dot per item; ids[0] is the drawable of the other pages, ids[1] of the current one. No
     * dots are shown for a single item.
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        // Returns with the container emptied but the ids kept, so a later setPages with two or
        // more items builds the dots.
        if (ids == null || ids.length < 2 || mDatas.size() < 2) {
            return this;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorContainer.addView(dot, params);
            indicatorViews.add(dot);
        }
        // Marks the dot of the page already shown instead of assuming the first item.
        updateIndicator(realPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** Turns to the next page every autoTurningTime ms. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Stopping first removes the posted task, so calling startTurning twice never leaves two
        // chains turning at double speed.
        if (turning) {
            stopTurning();
        }
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        turning = true;
        // The first turn comes one full interval after the call.
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        // Clearing canTurn too means touch release and re-attaching no longer restart the turning.
        canTurn = false;
        removeCallbacks(turnTask);
    }

    /** A finger on the banner pauses the turning; lifting it resumes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            // Resumes only when turning was wanted and is now paused, so it never posts a second
            // task and never starts turning the caller did not ask for.
            if (canTurn && !turning) {
                turning = true;
                postDelayed(turnTask, autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn && turning) {
                turning = false;
                removeCallbacks(turnTask);
            }
        }
        // The event always goes on to the children, so the pager still swipes and pages still get
        // clicks while the turning is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turnTask);
        // canTurn is left set, so onAttachedToWindow picks the turning up again.
        turning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Same check as for a lifted finger: resume only a paused turning the caller asked for.
        if (canTurn && !turning) {
            turning = true;
            postDelayed(turnTask, autoTurningTime);
        }
    }

    /**
     * Page 901 with 3 items gives 901 % 3 = 2; an empty list gives 0 rather than a division by
     * zero.
     */
    private int realPosition(int position) {
        int size = mDatas.size();
        return size == 0 ? 0 : position % size;
    }

    /**
     * Does nothing when there are no dots, as with one item, because the loop runs over
     * indicatorViews.
     */
    private void updateIndicator(int current) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(float value) {
        // The cast truncates, so 3 dp at density 1.5 gives 4.5, stored as 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Reads the banner's current mDatas, holderCreator and onItemClickListener each time a page is
     * made, so it must not outlive a later setPages.
     */
    private class BannerAdapter extends PagerAdapter {

        boolean loops() {
            return mDatas.size() > 1;
        }

        /** The middle of the looped range, on a page that shows the first item. */
        int startPosition() {
            return loops() ? mDatas.size() * LOOP_FACTOR : 0;
        }

        @Override
        public int getCount() {
            // Twice LOOP_FACTOR per item, so the start in the middle leaves 300 rounds of items on
            // each side; a single item gives one page and no looping.
            return loops() ? mDatas.size() * LOOP_FACTOR * 2 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is its view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            // A new holder and view for every page made; nothing is reused after destroyItem.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            // The listener is read when the page is made, so one set afterwards only reaches pages
            // made later.
            if (onItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // real is fixed when the page is made, so a click reports that page's
                        // item.
                        onItemClickListener.onItemClick(real);
                    }
                });
            }
            // The holder fills the view before it is added to the pager.
            holder.UpdateUI(container.getContext(), real, mDatas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
