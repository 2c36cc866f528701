/*
 * An ImageView that loads a remote image through Universal Image Loader with options fixed at
 * construction, and keeps an int id for callers. Each new URL cancels this view's pending load
 * first, so an older load cannot replace the newer image.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramelor.boxing.common.utility.AndroidVersion;

public class AsyncImageView extends ImageView {

    private Context context;

    private String imgUrl;

    private int guessTypeId;

    DisplayImageOptions options;

    public AsyncImageView(Context context) {
        this(context,null);
    }

    public AsyncImageView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // One placeholder covers loading, an empty URI and failure; disk-only caching and RGB_565,
        // which has no alpha and uses two bytes a pixel, keep bitmaps smaller.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.activity_loading_img)
                .showImageForEmptyUri(R.drawable.activity_loading_img).showImageOnFail(R.drawable.activity_loading_img)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)//强制压缩
                .bitmapConfig(Bitmap.Config.RGB_565);
        // This later imageScaleType call replaces EXACTLY on the builder, so on these versions
        // images are not scaled down.
        if (AndroidVersion.above(23)) {
            builder.imageScaleType(ImageScaleType.NONE);
        }
        options = builder.build();
    }

    public void setImgUrl(String imgUrl) {

        this.imgUrl = imgUrl;
        // Any exception from the loader is caught and dropped, so this never throws; the path
        // first goes through StringUtils.getResourcePath.
        try {
            ImageLoader.getInstance().cancelDisplayTask(this);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(this.imgUrl), this, options);
        } catch (Exception e) {

        }
    }

    /**
     * Stored in guessTypeId; nothing in this view reads it except getGuessId.
     */
    public void setGuessId(int guessId) {

        this.guessTypeId = guessId;
    }

    public int getGuessId(){

        return guessTypeId;
    }
}
