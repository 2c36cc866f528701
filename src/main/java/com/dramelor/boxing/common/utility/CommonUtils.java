/*
 * Applies one of three bundled font files (regular, medium or thin weight) to a given TextView.
 * Each call loads the asset again through Typeface.createFromAsset, so nothing is cached between
 * calls.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class CommonUtils {
    public static void setFontSanFrancisco(Context context, TextView textView) {
        // Throws at run time if the named font file is not in the app's assets.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"SanFranciscoDisplayRegular.ttf");
        textView.setTypeface(type);
    }

    public static void setFontBSanFrancisco(Context context, TextView textView) {
        Typeface type = Typeface.createFromAsset(context.getAssets(),"SanFranciscoDisplayMedium.ttf");
        textView.setTypeface(type);
    }

    public static void setFontLSanFrancisco(Context context, TextView textView) {
        Typeface type = Typeface.createFromAsset(context.getAssets(),"SanFranciscoDisplayThin.ttf");
        textView.setTypeface(type);
    }
}
