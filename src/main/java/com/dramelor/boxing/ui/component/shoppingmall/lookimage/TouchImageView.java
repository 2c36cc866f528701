/*
 * Shows one photo whose placement lives entirely in a single image Matrix. fitImage resets that
 * matrix to fit and centre the image whenever the drawable or the view size changes. Touch events
 * go to a ScaleGestureDetector for pinches and a GestureDetector for drags, double taps and single
 * taps. Each change is made with a post operation on the matrix, then fixTranslation pulls the
 * image back into bounds, then setImageMatrix shows the result. currentScale follows the zoom
 * relative to the fitted size, while the matrix itself holds the absolute scale, fit times
 * currentScale.
 */
package com.dramelor.boxing.ui.component.shoppingmall.lookimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView for a full-screen photo: the image is fitted into the view, can be pinched or
 * double-tapped up to MAX_SCALE times and panned while zoomed; a single tap is reported to the
 * onClickSingle listener.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The one transform for the drawable; every gesture changes it in place and then pushes it
     * back with setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, so reading the scale and translation allocates nothing.
     */
    private final float[] values = new float[9];
    /** Zoom relative to the fitted image: 1 shows the whole image. */
    private float currentScale = MIN_SCALE;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private onClickSingle singleClickListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since the last event, so multiplying keeps a
                // running total; zoomTo clamps it.
                zoomTo(currentScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the GestureDetector go on to report scrolls
                // and taps for the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to make the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1 goes back to the fitted size, and a fitted image zooms
                // to 2 around the tap point.
                zoomTo(currentScale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.singleClick();
                }
                return true;
            }
        });
    }

    public void setOnClickSingle(onClickSingle listener) {
        this.singleClickListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable always starts fitted and unzoomed.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize resets the zoom and pan.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While two fingers pinch, the pager around must not take the gesture.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed, so the view receives the whole gesture stream even when no
        // detector acts on it.
        return true;
    }

    /**
     * Whether the zoomed image can still pan in the direction (negative: towards its left edge,
     * positive: towards its right edge). A fitted image cannot pan, so the pager may flip.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        // Example: a view 1080 wide with the image 2160 wide on screen and MTRANS_X of -500. Going
        // left, -500 < -1 is true; going right, -500 + 2160 = 1660 > 1081 is true, so the pager
        // should not flip either way.
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            // The one-pixel margin absorbs float rounding once fixTranslation has pinned an edge
            // exactly.
            return x < -1;
        }
        return x + imageWidth > getWidth() + 1;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Lets a surrounding ViewPager ask the view itself before it turns a drag into a page
        // flip.
        return canScrollHorizontallyFroyo(direction);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // postScale multiplies on top of the existing scale, so only the ratio is applied.
        // Example: at 2.5, a pinch factor of 1.5 asks for 3.75; that is clamped to 3, and the
        // applied factor is 3 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = target / currentScale;
        currentScale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /** Resets to the whole image, scaled to fit and centred. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a view of 1080x1920 and an image of 540x1440 give min(2, 1.333) = 1.333. The
        // image is then 720 wide and 1920 high, so it is moved by (1080 - 720) / 2 = 180 in x and
        // by 0 in y.
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
        // The matrix now holds only the fit, so the relative zoom starts again at 1.
        currentScale = MIN_SCALE;
        setImageMatrix(matrix);
    }

    /** Keeps a smaller-than-view image centred and a larger one covering the view's edges. */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Each axis gets its allowed translation; only the difference is posted, so the scale is
        // left as it is.
        float dx = fixedTranslation(values[Matrix.MTRANS_X], getWidth(), drawable.getIntrinsicWidth() * scale) - values[Matrix.MTRANS_X];
        float dy = fixedTranslation(values[Matrix.MTRANS_Y], getHeight(), drawable.getIntrinsicHeight() * scale) - values[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
    }

    private static float fixedTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        // A larger image is clamped between viewSize - contentSize and 0. Example: with a view of
        // 1080 and content of 2160 the range is -1080 to 0, so 50 becomes 0 and -1500 becomes
        // -1080.
        return Math.max(viewSize - contentSize, Math.min(0, trans));
    }

    /**
     * Told when the image is tapped once (not double-tapped).
     */
    public interface onClickSingle {
        void singleClick();
    }
}
