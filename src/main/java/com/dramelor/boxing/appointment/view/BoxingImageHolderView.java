/*
 * Page holder for an image carousel: createView builds one full-bleed ImageView per page, and
 * UpdateUI loads a thumbnail URL into it with Universal Image Loader and wires taps to the
 * large-image callback. The view is kept in a field, so UpdateUI works on the view from the most
 * recent createView call and must come after it.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.common.convenientbanner.holder.Holder;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BoxingImageHolderView implements Holder<String> {
    private ImageView imageView;
    private DisplayImageOptions options;
    private LookBigImgInterface bigImgInterface;

    public BoxingImageHolderView(Context context, LookBigImgInterface bigImgInterface) {
        this.bigImgInterface = bigImgInterface;
    }

    @Override
    public View createView(Context context) {
        // Options are built once per holder, on the first createView: disk cache only, no memory
        // cache, exact scaling, RGB_565 bitmaps, and a placeholder for empty or failed URIs.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.no_match_signup_default_2x)
                    .showImageOnFail(R.mipmap.no_match_signup_default_2x)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, String data) {
        // Cancelling any pending load first keeps an earlier image from landing in this view after
        // it is bound to new data.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(data), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (bigImgInterface != null) {
                    // The final position captured at bind time is passed as the page index; the
                    // second argument is always null.
                    bigImgInterface.showImg(position, null);
                }
            }
        });
    }
}
