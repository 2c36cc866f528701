/*
 * Draws a horizontal rounded bar made of a white track with a gradient-filled, blur-edged fill
 * whose width follows a progress fraction. setProgress stores the value and invalidates the view,
 * and onDraw rebuilds both rectangles from the current size on every frame.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dramelor.boxing.R;

public class AppDownloadProgressbar extends View {
    /**
     * These are placeholder colours; the constructor replaces both with resource colours for the
     * gradient's start and end.
     */
    private int[] SECTION_COLORS = {android.graphics.Color.GREEN, android.graphics.Color.YELLOW };

    private RectF rectFB = new RectF(2, 2, 0, 0); // bg region
    private RectF rectFF = new RectF(2, 2, 0, 0); // foreground region
    private LinearGradient shader;
    private MaskFilter filter = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
    private Context context;
    private float progress;

    public AppDownloadProgressbar(Context context) {
        this(context, null);
    }

    public AppDownloadProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.progress = 0f;

        // Software layering is needed because BlurMaskFilter is not applied under hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SECTION_COLORS[0] = getResources().getColor(R.color.CCDownloadProgressbarStart);
        SECTION_COLORS[1] = getResources().getColor(R.color.CC2);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Expects a fraction from 0 to 1, because the fill's right edge is the width times progress.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(null);

        float w = getWidth(); // 总宽度
        float h = getHeight(); // 总高度
        float r = (h - 2) / 2; // 圆角 >> (总高度 - 2)/2

        paint.setColor(Color.WHITE);
        rectFB.right = w - 2;
        rectFB.bottom = h - 2;
        canvas.drawRoundRect(rectFB, r, r, paint);

        // Near-zero progress skips the fill entirely. Example: width 200, height 22 and progress
        // 0.5 give a fill from x=2 to x=100 with a corner radius of 10.
        if (progress > 0.001f) {
            shader = new LinearGradient(2, 2,  w * progress, h - 2, SECTION_COLORS, null, Shader.TileMode.MIRROR);
            paint.setShader(shader);
            rectFF.right = w * progress;
            rectFF.bottom = h - 2;
            paint.setMaskFilter(filter);
            canvas.drawRoundRect(rectFF, r, r, paint);
        }
    }

}
