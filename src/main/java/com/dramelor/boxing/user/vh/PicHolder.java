/*
 * Holds one album photo cell for a RecyclerView, where the item view itself is the ImageView kept
 * in picView and exposed through a getter and setter.
 */
package com.dramelor.boxing.user.vh;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

/**
 * 相册相片
 */
public class PicHolder extends RecyclerView.ViewHolder {
    private ImageView picView;

    public PicHolder(ImageView itemView) {
        super(itemView);
        this.picView = itemView;
    }

    public ImageView getPicView() {
        return picView;
    }

    public void setPicView(ImageView picView) {
        this.picView = picView;
    }
}
