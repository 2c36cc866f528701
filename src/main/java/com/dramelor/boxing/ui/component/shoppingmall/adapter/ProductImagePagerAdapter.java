/*
 * Endless image carousel for a product. It reports Integer.MAX_VALUE pages and folds each pager
 * position onto the image list with a modulo, so swiping wraps around. getView reuses recycled
 * views through a ViewHolder stored as the view tag. It loads each image with Universal Image
 * Loader and hands taps to the subclass's pageClick with the folded index.
 */
package com.dramelor.boxing.ui.component.shoppingmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.widghts.banner.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class ProductImagePagerAdapter extends RecyclingPagerAdapter {

    private List<String> imageIdList;
    private List<String> urlList;
    private Context context;
    private boolean isListURL = false;

    public ProductImagePagerAdapter(Context context, List<String> imageIdList, boolean isUrl) {
        this.context = context;
        this.urlList = imageIdList;
        isListURL = true;
    }

    public ProductImagePagerAdapter(Context context, List<String> imageIdList) {
        this(context, imageIdList, false);
    }

    @Override
    public int getCount() {
        // The count is effectively unbounded so the pager never reaches an end. getView maps every
        // position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {

        // Wraps the pager position onto the list: position 7 with 3 images gives index 1. An empty
        // list makes the modulo throw ArithmeticException.
        final int pageIndex = isListURL ? position % urlList.size() : position % imageIdList.size();
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_scroll_ads, null);
            holder.imageView = (ImageView) view.findViewById(R.id.ad_item_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String url;
        if(isListURL){
            url = urlList.get(pageIndex);
        }else{
            url = imageIdList.get(pageIndex);
        }

        // A recycled ImageView may still have a load pending for its old page. Cancelling it stops
        // that slower request from overwriting the new image.
        ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(url), holder.imageView, PhoneHelper.displayImageOptions());

        // The listener is reset on every bind, so a tap reports this page's index and not the
        // index from when the view was first inflated.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageClick(pageIndex);
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * Receives the wrapped list index, from 0 to list size minus one, not the raw pager position.
     */
    public abstract void pageClick(int position);

}
