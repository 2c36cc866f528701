/*
 * Draws one filled circle per page in a row, painting the current page in colorShow and all others
 * in colorDefault. setTotalPage supplies the page count and an optional dot size and colors, and
 * setCurrentPage moves the highlight and repaints. onDraw lays the row out from the view's drawing
 * rectangle according to type.
 */
package com.dramelor.boxing.ui.widghts.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utils.ScreenUtils;

public class PageIndicatorView extends View implements IndicatorView {
    /**
     * Placement codes for type; any value other than these two is drawn centered, as with
     * BOTTOM_CENTER.
     */
    private interface Type {
        int BOTTOM_CENTER = 0x1;
        int BOTTOM_RIGHT = 0x0;
    }

    private int mCurrentPage = 0;
    private int mTotalPage = 0;
    private int type = Type.BOTTOM_CENTER;
    private int radius = 0;
    private int colorDefault = 0xFFFFFFFF;
    private int colorShow = 0xFFFF0000;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalPage(int nPageNum) {
        mTotalPage = nPageNum;

        // Keeps the highlight inside the new range. With zero pages the index becomes -1 and no
        // dot is highlighted.
        if ( mCurrentPage >= mTotalPage ) {
            mCurrentPage = mTotalPage - 1;
        }
    }

    public void setTotalPage(int nPageNum, int radius, int colorShow, int colorDefault) {
        mTotalPage = nPageNum;
        this.radius = radius;
        // Custom colors apply only when both values are non-zero; opaque ARGB colors have the
        // top bit set and are negative, so they are accepted too.
        if (colorShow != 0 && colorDefault != 0) {
            this.colorDefault = colorDefault;
            this.colorShow = colorShow;
        }
        if ( mCurrentPage >= mTotalPage ) {
            mCurrentPage = mTotalPage - 1;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int nPageIndex) {
        // Out-of-range indexes are ignored, and an unchanged index skips the repaint.
        if ( nPageIndex < 0 || nPageIndex >= mTotalPage )
            return ;

        if ( mCurrentPage != nPageIndex ) {
            mCurrentPage = nPageIndex;

            invalidate(); // repaint
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        Rect r = new Rect();
        getDrawingRect(r);

        // The same size serves as dot diameter and as the gap, converted from dp to pixels; a
        // radius of 0 or 1 falls back to 10 dp.
        int size = ScreenUtils.dip2px(MyApplication.getAppInstance(), radius > 1 ? radius : 10);
        final int iconWidth = size;
        final int iconHeight = size;
        final int space = size;
        int x, y;
        switch (type) {
            case Type.BOTTOM_CENTER:
                // For 3 pages of 20 px in a 200 px wide view, the row is 3*20 + 2*20 = 100 px, so
                // it starts at (200 - 100) / 2 = 50 and sits two dot heights above the bottom.
                x = (r.width() - (mTotalPage * iconWidth + (mTotalPage - 1) * space)) / 2;
                y = r.height() - iconHeight * 2;
                break;
            case Type.BOTTOM_RIGHT:
                // The row ends flush with the right edge, one dot height above the bottom.
                x = r.width() - (mTotalPage * iconWidth + (mTotalPage - 1) * space);
                y = r.height() - iconHeight;
                break;
            default:
                x = (r.width() - (mTotalPage * iconWidth + (mTotalPage - 1) * space)) / 2;
                y = r.height() - iconHeight * 2;
                break;
        }
        for (int i=0; i<mTotalPage; i++) {
            paint.setColor(colorDefault);
            if ( i == mCurrentPage ) {
                paint.setColor(colorShow);
            }
            Rect r1 = new Rect();
            r1.left = x;
            r1.top = y;
            r1.right = x + iconWidth;
            r1.bottom = y + iconHeight;

            canvas.drawCircle(r1.centerX(), r1.centerY(), (float)r1.width()*1.0f/2.0f, paint);
            x += iconWidth;
            x += space;
        }
    }
}
