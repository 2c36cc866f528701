/**
 * Stand-in for the lzy ImagePicker library's ImageLoader (not served by any registry): what the app plugs into
 * ImagePicker to draw the picker's thumbnails with its own image library.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the image at this local path in the view, scaled to about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
