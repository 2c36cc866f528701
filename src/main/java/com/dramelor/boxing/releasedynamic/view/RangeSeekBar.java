/*
 * Stores both thumbs as fractions of the absolute range and converts at the edges. Values become
 * fractions when set from code, fractions become screen x for drawing and hit tests, screen x
 * becomes a fraction while dragging, and fractions become rounded values for the getters and the
 * listener. Both fraction setters clamp to 0..1 and keep the gap at least minCutNormalized, so the
 * thumbs cannot cross. On down the touch picks the nearer thumb, each move moves it, and up or
 * cancel releases it.
 */
package com.dramelor.boxing.releasedynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Two-thumb bar over the frame strip of the video cutter: the thumbs mark the start and end of
 * the part to keep, in whole units (seconds) between an absolute minimum and maximum, never
 * closer than the minimum cut length. The part outside the thumbs is shaded. Changes go to the
 * listener with the touch action: on ACTION_DOWN, on ACTION_MOVE when notifyWhileDragging is set,
 * and on ACTION_UP.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    /**
     * Selected positions as fractions 0..1 of the absolute range.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * The minimum gap between the thumbs as a fraction; 0 lets them meet.
     */
    private double minCutNormalized = 0d;

    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener listener;
    /**
     * The thumb held by the current touch, or null; drawing dims it, and notifyChange sends
     * nothing while it is null.
     */
    private Thumb pressedThumb = null;
    private float downMotionX;
    private boolean isDragging;
    private final int scaledTouchSlop;

    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final float lineHeight;
    /**
     * The height used when the parent does not fix one.
     */
    private final int defaultHeight;

    /**
     * The absolute range is fixed for the bar's life; a new range needs a new bar.
     */
    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        // Touch slop is the distance a finger may move before the motion counts as a drag.
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbWidth = dp(12);
        lineHeight = dp(2);
        defaultHeight = (int) dp(50);
        shadePaint.setColor(Color.parseColor("#99000000"));
        linePaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    /**
     * Shortest part that can be selected, in the bar's units.
     */
    public void setMin_cut_time(long minCutTime) {
        long range = absoluteMaxValue - absoluteMinValue;
        // E.g. a range of 0..60 with a minimum cut of 3 gives 0.05; the ratio is clamped to 0..1,
        // and an empty or reversed range gives 0. Thumbs already closer than the new gap stay
        // where they are until a setter runs.
        minCutNormalized = range <= 0 ? 0d : Math.min(1d, Math.max(0d, (double) minCutTime / range));
    }

    /**
     * Each setter clamps against the other thumb, so order matters. Moving 10..20 to 30..40 on
     * 0..60 needs max set first; set min first and it stops below the old max.
     */
    public void setSelectedMinValue(long value) {
        setNormalizedMinValue(valueToNormalized(value));
    }

    public void setSelectedMaxValue(long value) {
        setNormalizedMaxValue(valueToNormalized(value));
    }

    public long getSelectedMinValue() {
        // Rounded to the nearest unit; e.g. fraction 0.5 on 0..61 gives 30.5, which rounds to 31.
        return normalizedToValue(normalizedMinValue);
    }

    public long getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width unless the parent leaves it unspecified, in which case it is 200
        // px.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        int height = defaultHeight;
        // EXACTLY uses the parent's height, AT_MOST caps the default at the offered size, and
        // UNSPECIFIED keeps the default.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        float height = getHeight();

        // Shade outside the selection.
        canvas.drawRect(0, 0, minX - thumbWidth / 2, height, shadePaint);
        // The shading stops at each thumb's outer edge, so the thumbs are not dimmed; at fraction
        // 0 the left rectangle has zero width, since minX is then half a thumb.
        canvas.drawRect(maxX + thumbWidth / 2, 0, getWidth(), height, shadePaint);

        // Frame lines along the top and bottom of the selection.
        canvas.drawRect(minX, 0, maxX, lineHeight, linePaint);
        canvas.drawRect(minX, height - lineHeight, maxX, height, linePaint);

        // The pressed thumb is drawn slightly transparent, at alpha 200 of 255.
        drawThumb(canvas, minX, pressedThumb == Thumb.MIN);
        drawThumb(canvas, maxX, pressedThumb == Thumb.MAX);
    }

    private void drawThumb(Canvas canvas, float centerX, boolean pressed) {
        thumbPaint.setAlpha(pressed ? 200 : 255);
        RectF rect = new RectF(centerX - thumbWidth / 2, 0, centerX + thumbWidth / 2, getHeight());
        canvas.drawRoundRect(rect, dp(2), dp(2), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Masking the action sends other fingers' pointer-down and pointer-up events to the
        // default case, which ignores them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = event.getX();
                pressedThumb = evalPressedThumb(downMotionX);
                if (pressedThumb == null) {
                    // A down away from both thumbs goes to View's own handling, and the selection
                    // does not jump to the touch point.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                isDragging = true;
                // A down on a thumb moves it to the touch x at once; the touch is already within
                // reach of that thumb's centre.
                trackTouchEvent(event);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture over while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyChange(MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        trackTouchEvent(event);
                    } else if (Math.abs(event.getX() - downMotionX) > scaledTouchSlop) {
                        setPressed(true);
                        isDragging = true;
                        trackTouchEvent(event);
                    }
                    // With notifyWhileDragging set, every move event is reported, even when the
                    // values did not change.
                    if (notifyWhileDragging) {
                        notifyChange(MotionEvent.ACTION_MOVE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    if (isDragging) {
                        // Up applies the final x before the change is reported.
                        trackTouchEvent(event);
                    }
                    isDragging = false;
                    setPressed(false);
                    // Cancel is reported as ACTION_UP too, so the listener sees one end event
                    // either way.
                    notifyChange(MotionEvent.ACTION_UP);
                    // This is cleared only after notifyChange, which sends nothing once
                    // pressedThumb is null.
                    pressedThumb = null;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // While the bar is enabled, every event is kept here, except a down away from the thumbs,
        // which returns View's own answer.
        return true;
    }

    private void notifyChange(int action) {
        if (listener != null && pressedThumb != null) {
            // The values sent are the rounded selections after the move, and isMin repeats
            // pressedThumb as a boolean.
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    private void trackTouchEvent(MotionEvent event) {
        double value = screenToNormalized(event.getX());
        if (Thumb.MIN == pressedThumb) {
            setNormalizedMinValue(value);
        } else if (Thumb.MAX == pressedThumb) {
            setNormalizedMaxValue(value);
        }
    }

    /**
     * The thumb under x, the nearer one when both are in reach; null when neither is.
     */
    private Thumb evalPressedThumb(float touchX) {
        // Reach is 1.5 thumb widths each side of a centre, e.g. 18 dp for a 12 dp thumb; when both
        // thumbs are in reach and equally far, MIN wins.
        float reach = thumbWidth * 1.5f;
        float minDistance = Math.abs(touchX - normalizedToScreen(normalizedMinValue));
        float maxDistance = Math.abs(touchX - normalizedToScreen(normalizedMaxValue));
        boolean minInReach = minDistance <= reach;
        boolean maxInReach = maxDistance <= reach;
        if (minInReach && maxInReach) {
            return minDistance <= maxDistance ? Thumb.MIN : Thumb.MAX;
        } else if (minInReach) {
            return Thumb.MIN;
        } else if (maxInReach) {
            return Thumb.MAX;
        }
        return null;
    }

    private void setNormalizedMinValue(double value) {
        // Clamped to 0 below and to max minus the cut above; e.g. max 0.5 and cut 0.05, asked for
        // 0.6, gives 0.45. If the cut exceeds max, the upper bound is negative and the result is
        // 0.
        normalizedMinValue = Math.max(0d, Math.min(value, normalizedMaxValue - minCutNormalized));
        invalidate();
    }

    private void setNormalizedMaxValue(double value) {
        // Mirrors the min clamp; e.g. min 0.4 and cut 0.05, asked for 0.3, gives 0.45. The cap at
        // 1 wins over the gap when min plus the cut passes 1.
        normalizedMaxValue = Math.min(1d, Math.max(value, normalizedMinValue + minCutNormalized));
        invalidate();
    }

    private long normalizedToValue(double normalized) {
        // E.g. 0.25 on a range of 10..50 gives 10 + 10 = 20.
        return Math.round(absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue));
    }

    private double valueToNormalized(long value) {
        // An empty range would divide by zero, so every value then maps to 0.
        if (absoluteMaxValue == absoluteMinValue) {
            return 0d;
        }
        double normalized = (double) (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
        // Values outside the range are clamped, so setting 100 on 0..60 puts the thumb at the end.
        return Math.max(0d, Math.min(1d, normalized));
    }

    private float normalizedToScreen(double normalized) {
        float padding = thumbWidth / 2;
        // Half a thumb of padding on each side keeps the thumbs inside the view; e.g. a width of
        // 300 px with 36 px thumbs maps 0 to 18 and 1 to 282.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float screenX) {
        float padding = thumbWidth / 2;
        float width = getWidth();
        // Before layout, or when the view is no wider than one thumb, the usable track is zero or
        // negative, so the position is taken as 0 instead of dividing by it.
        if (width <= 2 * padding) {
            return 0d;
        }
        // The inverse of normalizedToScreen; touches in the padding clamp to the ends.
        double result = (screenX - padding) / (width - 2 * padding);
        return Math.min(1d, Math.max(0d, result));
    }

    private float dp(float value) {
        // Converts dp to pixels with the display density; e.g. 12 dp at density 3 gives 36 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
