/*
 * Applies a typeface loaded from assets, caching it in a static field so that the file is read
 * once per process.
 */
package com.dramelor.boxing.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts shipped in assets for figures (ages, weights, records).
 */
public class TextStyleUtils {

    private static Typeface sfuDinEngschrift;

    /**
     * Sets the condensed DIN font (assets/SFUDinEngschrift.ttf), loaded once.
     */
    public static void setSFUDinEngschrift(Context context, TextView textView) {
        if (sfuDinEngschrift == null) {
            // Loaded from the application's assets, so any context passed in gives the same font.
            sfuDinEngschrift = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "SFUDinEngschrift.ttf");
        }
        textView.setTypeface(sfuDinEngschrift);
    }
}
