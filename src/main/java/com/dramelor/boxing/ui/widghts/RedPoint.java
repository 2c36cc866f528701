/*
 * Draws a filled red circle, centred in whatever bounds it is given, with a size of 8 dp unless
 * the parent's measure spec says otherwise.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small red dot that marks a tab with news; callers only toggle its visibility.
 */
public class RedPoint extends View {

    private static final int DEFAULT_SIZE_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPoint(Context context) {
        this(context, null);
    }

    public RedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts dp to px and rounds to the nearest pixel: at density 2.75 this is 22 + 0.5,
        // which gives 22 px.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        // resolveSize keeps the 8 dp size unless an EXACTLY spec fixes the size or an AT_MOST
        // limit is smaller.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the radius, so a view that is not square still draws a circle and
        // not an oval.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
