/*
 * Keeps a stack of views the pager has destroyed. destroyItem detaches a page view and pushes it;
 * instantiateItem pops the most recent one, or null, into getView. It then attaches whatever
 * getView returns and uses that view itself as the page key.
 */
package com.dramelor.boxing.ui.widghts.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds its pages through a list-adapter style getView and hands the views of
 * pages that left the pager back to getView as convertView, so an endless banner keeps reusing a
 * handful of views.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /** Views taken out of the pager, waiting to be reused by getView. */
    private final List<View> scrapViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end of the list, so the removal does not shift the other elements.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check works because each view is its own key.
        return view == object;
    }

    /**
     * Returns the page view for the position, filling convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
