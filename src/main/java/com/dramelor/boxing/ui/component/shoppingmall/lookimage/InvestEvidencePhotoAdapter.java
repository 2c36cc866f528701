/*
 * Backs a ViewPager of photos: each page is a new TouchImageView that loads the image path at its
 * position and passes single taps to the shared listener. Pages are built in instantiateItem and
 * dropped in destroyItem, and no view is kept or reused between the two.
 */
package com.dramelor.boxing.ui.component.shoppingmall.lookimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;

import java.util.List;

/**
 * One zoomable page per image path of the list; a single tap on a page goes to the listener.
 */
public class InvestEvidencePhotoAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imgUrlList;
    private final TouchImageView.onClickSingle listener;

    public InvestEvidencePhotoAdapter(Context context, List<String> imgUrlList, TouchImageView.onClickSingle listener) {
        this.context = context;
        this.imgUrlList = imgUrlList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imgUrlList == null ? 0 : imgUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity test is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is made per page, so zoom and pan never carry over from one photo to
        // another.
        TouchImageView imageView = new TouchImageView(context);
        imageView.setOnClickSingle(listener);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The stored path goes through StringUtils.getResourcePath before loading. The image is
        // displayed after the view joins the container, and the drawable it receives makes the
        // view fit the image.
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(imgUrlList.get(position)), imageView, 0, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so removing it is all the cleanup a page needs.
        container.removeView((View) object);
    }
}
