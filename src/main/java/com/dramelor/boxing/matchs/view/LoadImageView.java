/*
 * Image view whose only added behaviour is setImgUrl, which hands the address and this view to the
 * shared ImageLoader instance together with a default picture.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;

/**
 * Picture tile of the image grids (posts, comments, lessons, certificates): shows the default
 * picture until the image at the given address has loaded.
 */
public class LoadImageView extends AppCompatImageView {

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgUrl(String url) {
        // Each call hands this same view to ImageLoader with the new address, so the shown image
        // follows the latest call's address.
        ImageLoader.getInstance().displayImage(url, this, R.mipmap.no_img_defalut_2x, 0);
    }
}
