/*
 * Glide adapter for the image picker: it turns a file path into a file Uri, crops the image to
 * fill the ImageView and loads it, sizing the request only when the picker passes a size.
 */
package com.dramelor.boxing.ui.widghts;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the local photos the image picker lists into its grid and preview views, through Glide.
 */
public class ImagePickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path must be a local file path; centerCrop fills the view and cuts off whatever
        // overflows.
        DrawableRequestBuilder<Uri> request = Glide.with(activity).load(Uri.fromFile(new File(path))).centerCrop();
        // A size of 0 means "the view's own size", which Glide works out by itself.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
