/*
 * Binds each bitmap of the given list to a fixed-size ImageView made in code, with no layout file;
 * the view holder only keeps that view. The item count is 0 until a list is set, so the strip can
 * be attached before any frames exist.
 */
package com.dramelor.boxing.releasedynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramelor.boxing.common.utility.PhoneHelper;

import java.util.ArrayList;

/**
 * Strip of frames under the video being cut: one 39 x 50 dp thumbnail per frame, in time order.
 */
public class VideoCutAdapter extends RecyclerView.Adapter<VideoCutAdapter.FrameHolder> {

    private Context mContext;
    private ArrayList<Bitmap> list;

    public VideoCutAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list without copying; the caller calls notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<Bitmap> list) {
        this.list = list;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes are given in dp and converted to pixels by PhoneHelper; CENTER_CROP fills the
        // whole box, cutting off frame edges rather than leaving empty bars.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(PhoneHelper.dip2px(39), PhoneHelper.dip2px(50)));
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // position indexes the list directly, so the list must not change size between the
        // caller's notify calls.
        holder.imageView.setImageBitmap(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        FrameHolder(ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
