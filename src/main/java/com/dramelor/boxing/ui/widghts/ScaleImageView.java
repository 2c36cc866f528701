/*
 * Takes the width from the parent's spec and derives the height from the drawable's intrinsic
 * width and height. When there is no usable drawable or no width limit, it falls back to normal
 * ImageView measuring.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that takes the width it is given and sets its height from the image's aspect ratio,
 * so covers of any size show whole without blank bands. Without an image it measures as a plain
 * ImageView.
 */
public class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables such as colours report -1 intrinsic sizes, and an UNSPECIFIED width gives no
        // size to scale from.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer arithmetic rounds the height down: a 1080 px width with a 600 x 400 image gives
        // 1080 * 400 / 600 = 720. The height spec is not consulted.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
