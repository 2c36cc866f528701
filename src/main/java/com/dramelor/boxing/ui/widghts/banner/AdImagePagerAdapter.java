/*
 * Supplies banner pages from either ad entries or plain URL strings, and reports an effectively
 * endless page count so the pager can keep scrolling in one direction. Each requested position is
 * reduced modulo the list size to pick an item. That item's image path goes through
 * StringUtils.getResourcePath before ImageLoader shows it. Recycled views keep their ImageView in
 * a ViewHolder tag, and taps are passed to the subclass's pageClick with the wrapped index.
 */
package com.dramelor.boxing.ui.widghts.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.response.AdsListResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;

import java.util.List;

public abstract class AdImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<AdsListResponseDto.AdsListBean> imageIdList;
    private List<String> urlList;
    private boolean isListURL = false;

    public AdImagePagerAdapter(Context context, List<AdsListResponseDto.AdsListBean> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        isListURL = false;
    }

    // 支持URL列表
    public AdImagePagerAdapter(Context context, List<String> urlList, boolean isURL) {
        this.context = context;
        this.urlList = urlList;
        isListURL = true;
    }

    // 无限循环轮播
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // The list in use must be non-empty. With three items, position 100001 maps to index
        // 100001 % 3 = 2.
        final int i = isListURL ? position % urlList.size() : position % imageIdList.size();
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_scroll_ads, null);
            holder.imageView = (ImageView) view.findViewById(R.id.ad_item_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 图片加载
        String urlPath = isListURL ? urlList.get(i) : imageIdList.get(i).getImageUrl();
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(urlPath), holder.imageView, 0, 0);
        // The listener is replaced on every bind, so a recycled view reports the index of the item
        // it currently shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageClick(i);
            }
        });
        return view;
    }

    public abstract void pageClick(int position);

    private static class ViewHolder {
        ImageView imageView;
    }
}
