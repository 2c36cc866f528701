/*
 * Draws a circular progress indicator by hand: a grey ring, a red arc growing clockwise from
 * twelve o'clock, a round dot at each end of the arc, and the percentage in the centre.
 * setProgress stores the value and invalidates. onDraw then recomputes the geometry from the
 * canvas and draws the layers in a fixed order with one shared Paint.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dramelor.boxing.common.utility.PhoneHelper;

public class CircleProgressBar extends View {
    /**
     * 画笔
     */
    private Paint mPaint = null;
    /**
     * 进度条背景色
     */
    private static final int mBackColor = Color.parseColor("#77778C");
    /**
     * 当前进度的数据颜色
     */
    private static final int mProgressColor = Color.parseColor("#F95862");
    /**
     * 字体大小
     */
    private static final int TEXT_SIZE = PhoneHelper.dip2px(12);
    private int width;
    private int height;
    private float mProgress = 0;
    private int dimension;
    private Point center;
    private float radius;
    /**
     * 进度条与圆宽度的 比率
     */
    private float widthFactor = 0.5f;
    /**
     * 进度条宽度径
     */
    private float strokeWidth = PhoneHelper.dip2px(5);

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters because each step leaves styles on the shared paint: drawBackCircle
        // sets STROKE and the stroke width, which the arc reuses, and drawStart switches to FILL
        // for the dots and the text.
        initPaint();
        initSize(canvas);
        drawBackCircle(canvas);
        drawProgressCircle(canvas);
        drawStart(canvas);
        drawEnd(canvas);
        drawText(canvas);
    }

    /**
     * 画文本进度条
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // The value is truncated, so 42.9 shows as 42%; the %% yields a literal percent sign.
        String text = String.format("%d%%", (int) mProgress);
        Rect bounds = new Rect();
        mPaint.setTextSize(TEXT_SIZE);
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        // Adding half the text bounds height moves the baseline down so the digits sit roughly
        // centred on the middle.
        canvas.drawText(text, center.x, center.y + bounds.height() / 2, mPaint);
    }

    /**
     * 初始化尺寸
     * @param canvas
     */
    private void initSize(Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        // Example: a 200 by 300 canvas gives dimension 200, radius 200 * 0.5 / 2 = 50, and centre
        // (100, 150).
        dimension = width < height ? width : height;

        radius = dimension * widthFactor / 2;
        center = new Point(width / 2, height / 2);
    }

    /**
     * 画进度圆
     * @param canvas
     */
    private void drawProgressCircle(Canvas canvas) {
        // Progress maps to degrees, so 25 gives 90, a quarter turn; the start angle of -90 is
        // twelve o'clock, and a positive sweep runs clockwise. Values above 100 are not clamped.
        float angle = mProgress * 360 / 100;
        float left, right, top, bottom;
        left = center.x - radius;
        right = center.x + radius;

        top = center.y - radius;
        bottom = center.y + radius;
        RectF rectF = new RectF(left, top, right, bottom);
        mPaint.setColor(mProgressColor);
        canvas.drawArc(rectF, -90, angle, false, mPaint);
    }

    /**
     * 画起点
     * @param canvas
     */
    private void drawStart(Canvas canvas) {
        float progress = mProgress / 100;
        float r = strokeWidth / 2;
        // The dot sits on the circle at the arc's current angle, shifted by -π/2 to match the
        // arc's start; with progress 25 and the example sizes it lands at (150, 150).
        float x = (float) (radius * Math.cos(Math.toRadians(progress * 360) - Math.PI / 2)) + center.x;
        float y = (float) (radius * Math.sin(Math.toRadians(progress * 360) - Math.PI / 2)) + center.y;
        mPaint.setColor(mProgressColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, r, mPaint);
    }

    /**
     * 画终点
     * @param canvas
     */
    private void drawEnd(Canvas canvas) {
        float r = strokeWidth / 2;
        float x = center.x;
        // This dot sits at twelve o'clock, the fixed start of the arc, and caps that end.
        float y = center.y - radius;
        mPaint.setColor(mProgressColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, r, mPaint);
    }

    /**
     * 绘制背景圆环
     * @param canvas
     */
    private void drawBackCircle(Canvas canvas) {
        mPaint.setColor(mBackColor);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center.x, center.y, radius, mPaint);
    }

    private void initPaint() {
        // The paint is created on the first draw and reused for every later frame.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }
}
