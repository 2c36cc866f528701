/*
 * Every public method cancels any load still pending for the view, then builds fresh options
 * through options(): a placeholder or a reset view, memory and disk caching on or off, EXIF
 * rotation, exact scaling and RGB_565 bitmaps. The wrapper itself holds no state, and all loading
 * goes through the library's global instance. uri() turns local paths into file URIs in every
 * method except displayOnlineImage. RGB_565 keeps no alpha channel, so transparent parts of an
 * image do not stay transparent.
 */
package com.dramelor.boxing.common.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * The app's image loading over Universal Image Loader (set up in MyApplication): network images
 * and local files into ImageViews, with a placeholder resource (0 for none) shown while loading,
 * for a missing URL and on failure, and corners rounded by a radius in dp, or cut to a circle.
 */
public class ImageLoader {

    private static ImageLoader mInstance;

    private ImageLoader() {
    }

    /**
     * Lazily made and synchronized so concurrent callers all get the same instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    /**
     * Written out in full because this class has the same simple name as the library class.
     */
    private static com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Local paths ("/sdcard/...") become file: URIs; URLs are kept.
     */
    private static String uri(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static DisplayImageOptions.Builder options(int placeholder, boolean cache) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // One resource serves for loading, for an empty URL and for failure.
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder);
        } else {
            // With no placeholder the view is cleared before loading, so a reused view does not go
            // on showing its previous image while the new one loads.
            builder.resetViewBeforeLoading(true);
        }
        return builder;
    }

    private static int dp2px(ImageView imageView, int dp) {
        // The 0.5 rounds to the nearest pixel: 8 dp at density 3 gives 24.5, cast to 24.
        return (int) (dp * imageView.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayImageOptions roundedOptions(ImageView imageView, int placeholder, int radiusDp, boolean cache) {
        DisplayImageOptions.Builder builder = options(placeholder, cache);
        // A radius of 0 or less selects the plain displayer, so the image keeps square corners.
        if (radiusDp > 0) {
            builder.displayer(new RoundedBitmapDisplayer(dp2px(imageView, radiusDp)));
        } else {
            builder.displayer(new SimpleBitmapDisplayer());
        }
        return builder.build();
    }

    /**
     * Shows the image at url (a URL or a local path) with corners of radiusDp (0 for square).
     */
    public void displayImage(String url, ImageView imageView, int placeholder, int radiusDp) {
        // Cancelling first keeps an earlier, slower load for this view, as in a reused list row,
        // from landing after this one.
        uil().cancelDisplayTask(imageView);
        uil().displayImage(uri(url), imageView, roundedOptions(imageView, placeholder, radiusDp, true));
    }

    /**
     * As displayImage, for addresses that are always on the network.
     */
    public void displayOnlineImage(String url, ImageView imageView, int placeholder, int radiusDp) {
        uil().cancelDisplayTask(imageView);
        // The address goes to the library as is, so a local path here is not turned into a file
        // URI.
        uil().displayImage(url, imageView, roundedOptions(imageView, placeholder, radiusDp, true));
    }

    /**
     * As displayImage, but the image is fetched anew every time (for images that change under the
     * same address).
     */
    public void displayImageNoCache(String url, ImageView imageView, int placeholder, int radiusDp) {
        uil().cancelDisplayTask(imageView);
        // Neither the memory nor the disk cache is read or written for this load.
        uil().displayImage(uri(url), imageView, roundedOptions(imageView, placeholder, radiusDp, false));
    }

    /**
     * Shows the image cut to a circle (avatars).
     */
    public void displayCircleImage(String url, ImageView imageView, int placeholder) {
        uil().cancelDisplayTask(imageView);
        // No radius applies here; CircleBitmapDisplayer cuts the image to a circle.
        DisplayImageOptions options = options(placeholder, true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        uil().displayImage(uri(url), imageView, options);
    }

    /**
     * Loads the image synchronously (call it off the main thread); null when it cannot be loaded.
     * The loader is set up with the given context's defaults if nothing set it up yet.
     */
    public Bitmap load(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Lets this method work before the app configured the library; if it was configured
        // already, the existing setup is kept.
        if (!uil().isInited()) {
            uil().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // Caching stays on, and with placeholder 0 the options carry no placeholder images.
        DisplayImageOptions options = options(0, true).build();
        return uil().loadImageSync(uri(url), options);
    }
}
