/*
 * Draws the image through a clip path that is rebuilt on every draw from the view size, the shape
 * and the border width. It then strokes that same path as the border, so the border and the
 * picture edge always match. Each setter stores its value and calls invalidate, so a change shows
 * on the next draw.
 */
package com.dramelor.boxing.msgeaseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar image cut to a circle (SHAPE_ROUND) or a rectangle with rounded corners
 * (SHAPE_RECTANGLE, corner radius in pixels), with an optional border drawn over its edge.
 */
public class EaseImageView extends ImageView {

    public static final int SHAPE_ROUND = 1;
    public static final int SHAPE_RECTANGLE = 2;

    /**
     * Any value other than SHAPE_RECTANGLE, including 0 or an unknown int, gives the circle in
     * onDraw.
     */
    private int shapeType = SHAPE_ROUND;
    private int radius;
    private int borderWidth;
    private int borderColor;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public EaseImageView(Context context) {
        super(context);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The stroke is centred on the path, so moving the path in by half the border width keeps
        // the whole border inside the view; e.g. a border of 4 gives an inset of 2, and a 100 x
        // 100 view gets bounds 2..98.
        float inset = borderWidth / 2f;
        bounds.set(inset, inset, w - inset, h - inset);
        clipPath.reset();
        if (shapeType == SHAPE_RECTANGLE) {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            // The radius is half the shorter side minus the inset, so a non-square view shows a
            // circle, not an oval; e.g. 100 x 80 with a border of 4 gives 40 - 2 = 38.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - inset, Path.Direction.CW);
        }
        // save and restore limit the clip to the image; without the restore, the border stroke
        // drawn after it would be clipped as well.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();

        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
