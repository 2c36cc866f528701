/*
 * Draws a six-axis radar chart: a grid of nested hexagons and axes, a filled, outlined shape for
 * the values, and a label past each corner. setRealData copies values into data and asks for a
 * redraw; onDraw derives the size from the view's padded area and reads data on every pass. All
 * points come from pointX and pointY, so grid, shape and labels share the same axis angles.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Hexagon radar chart of a boxer's six abilities. setRealData takes the values in the fixed order
 * attack, spirit, defense, strength, skill, vitality; the axes start at the top and go clockwise in
 * that order. Values are drawn against a scale of 100, or against the largest value when one is
 * larger.
 */
public class AbilityView extends View {

    /**
     * The number of axes; TITLES must hold this many labels, and angle divides the circle by it.
     */
    private static final int COUNT = 6;
    /**
     * The scale floor: values up to 100 are drawn against 100; a larger value becomes the scale
     * instead.
     */
    private static final int MAX_VALUE = 100;
    /** Axis labels, in the order setRealData takes the values. */
    private static final String[] TITLES = {"进攻", "意志力", "防守", "力量", "技术", "耐力"};
    /** Number of concentric hexagons in the background grid. */
    private static final int LEVELS = 4;

    /**
     * Always holds six non-negative values; starts all zero, which draws the shape as a single
     * point at the center.
     */
    private final int[] data = new int[COUNT];

    private Paint gridPaint;
    private Paint areaPaint;
    private Paint linePaint;
    private Paint textPaint;
    private final Path path = new Path();

    public AbilityView(Context context) {
        this(context, null);
    }

    public AbilityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths and text size are given in dp and turned into pixels with the screen
        // density.
        float density = getResources().getDisplayMetrics().density;

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1 * density);
        gridPaint.setColor(Color.parseColor("#4DDDDDEC"));

        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#80E60012"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setColor(Color.parseColor("#E60012"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.parseColor("#8989A1"));
    }

    /**
     * Shows the six values (attack, spirit, defense, strength, skill, vitality). A null array clears
     * the chart; missing trailing values count as 0 and negative ones as 0.
     */
    public void setRealData(int[] values) {
        for (int i = 0; i < COUNT; i++) {
            // E.g. {80, 60} gives data {80, 60, 0, 0, 0, 0}; a value of -5 is stored as 0.
            int v = values != null && i < values.length ? values[i] : 0;
            data[i] = v < 0 ? 0 : v;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact or limiting size the view asks for 160dp square; resolveSize lets the
        // parent's spec win when it has one.
        int defaultSize = (int) (160 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn while the padded area has no size, such as before layout.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Room is left around the hexagon for the labels.
        float labelSpace = textPaint.getTextSize() * 2f;
        // At density 2 the text is 22px and labelSpace 44px, so a 320px-wide view gets a radius of
        // 160 - 44 = 116px.
        float radius = Math.min(w, h) / 2f - labelSpace;
        if (radius <= 0) {
            return;
        }

        // background grid and axes
        for (int level = 1; level <= LEVELS; level++) {
            // With LEVELS 4 and radius 116, the rings sit at 29, 58, 87 and 116px.
            float r = radius * level / LEVELS;
            path.reset();
            for (int i = 0; i < COUNT; i++) {
                float x = pointX(cx, r, i);
                float y = pointY(cy, r, i);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // Closing the path joins the last corner back to the first, so the sixth edge is
            // drawn.
            path.close();
            canvas.drawPath(path, gridPaint);
        }
        for (int i = 0; i < COUNT; i++) {
            canvas.drawLine(cx, cy, pointX(cx, radius, i), pointY(cy, radius, i), gridPaint);
        }

        // value area
        int max = MAX_VALUE;
        // The scale starts at 100 and only grows, so all-zero data never divides by zero below.
        for (int v : data) {
            if (v > max) {
                max = v;
            }
        }
        path.reset();
        for (int i = 0; i < COUNT; i++) {
            // With max 150 and radius 120, a value of 75 is drawn 60px from the center.
            float r = radius * data[i] / max;
            float x = pointX(cx, r, i);
            float y = pointY(cy, r, i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        // The fill is drawn first so that the outline lies on top of it.
        canvas.drawPath(path, areaPaint);
        canvas.drawPath(path, linePaint);

        // labels just outside the hexagon's corners
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centered vertically on the label point rather than
        // sitting above it.
        float textOffset = (fm.descent - fm.ascent) / 2f - fm.descent;
        // Labels sit halfway into the reserved margin, one text height past the outer hexagon.
        float labelRadius = radius + labelSpace / 2f;
        for (int i = 0; i < COUNT; i++) {
            canvas.drawText(TITLES[i], pointX(cx, labelRadius, i), pointY(cy, labelRadius, i) + textOffset, textPaint);
        }
    }

    /** Axis i starts at the top (-90 degrees) and the axes follow clockwise, 60 degrees apart. */
    private float pointX(float cx, float r, int i) {
        // For axis 0 the angle is -90 degrees, so x = cx and y = cy - r: straight above the
        // center.
        return (float) (cx + r * Math.cos(angle(i)));
    }

    private float pointY(float cy, float r, int i) {
        return (float) (cy + r * Math.sin(angle(i)));
    }

    private double angle(int i) {
        // Screen y grows downward, so rising angles turn clockwise: i = 1 gives -30 degrees, up
        // and to the right, and i = 3 gives 90 degrees, straight down.
        return Math.toRadians(-90 + i * 360.0 / COUNT);
    }
}
