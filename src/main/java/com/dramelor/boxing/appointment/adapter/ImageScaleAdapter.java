/*
 * Creates a LargeImageView for each page when the ViewPager needs it, and removes it when the page
 * leaves the range the pager keeps. The page object is the view itself, which is why
 * isViewFromObject can compare by identity. setPrimaryItem records the view on screen in current,
 * so getCurrent returns null until the pager has shown a page.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.appointment.view.LargeImageView;

import java.util.ArrayList;

/**
 * Pages of the image viewer, one LargeImageView per URL; getCurrent gives the page on screen,
 * which the viewer's save button downloads.
 */
public class ImageScaleAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> imgUrls;
    private LargeImageView current;

    public ImageScaleAdapter(Context context, ArrayList<String> imgUrls) {
        this.mContext = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        return imgUrls != null ? imgUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LargeImageView imageView = new LargeImageView(mContext);
        imageView.setUrl(imgUrls.get(position));
        // The view is added to the container before it is returned, as PagerAdapter requires when
        // the view itself serves as the page key.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed here; current keeps pointing at its last value until the next
        // setPrimaryItem.
        container.removeView((View) object);
    }

    /**
     * The pager calls this with the page it shows, after every page change.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = (LargeImageView) object;
    }

    public LargeImageView getCurrent() {
        return current;
    }
}
