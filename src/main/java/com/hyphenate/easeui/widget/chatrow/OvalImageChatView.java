/*
 * Draws its image clipped to a rectangle with separately rounded corners, using the eight x/y
 * radii in rids. onDraw builds the rounded path from the current size and clips before the image
 * is drawn. The setRids overloads replace the radii and request a repaint. A separate integer id
 * can be stored and read back but plays no part in drawing.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OvalImageChatView extends ImageView {

    /**
     * Pairs run top-left, top-right, bottom-right, bottom-left, so by default only the top corners
     * are rounded, by 20 px.
     */
    private float rids[] = new float[]{20.0f,20.0f,20.0f,20.0f,0f,0f,0f,0f};
    private int guessTypeId;
    public OvalImageChatView(Context context) {
        super(context);
    }

    public OvalImageChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        /*
         * 向路径中添加圆角矩形。radii 数组定义圆角矩形的四个圆角的x,y半径。radii长度必须为8 参数:
         * rect - 要添加的圆角矩形 radii - 参数个数必须为8，radii[0]为左上角x半径，radii[1]为左上角y半径...
         * dir - 绘制方向, 是一个枚举值, Path.Direction.CCW为逆时针, 另一个为Path.Direction.CW 顺时针
         */
        //设置4个角的圆角弧度
        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public void setRids(float corner){
        // A corner of -1 or less leaves the radii unchanged, though the view still repaints.
        if (corner>-1.0f){
            rids = new float[] {corner, corner, corner, corner,corner, corner, corner, corner};
        }
        invalidate();
    }

    public void setRids(float cornerLF,float cornerRT,float cornerRDF,float cornerLDF){
        // Only the top-left value is checked against -1 before all four are applied.
        if (cornerLF > -1.0f){
            rids = new float[]{cornerLF, cornerLF, cornerRT, cornerRT, cornerRDF, cornerRDF, cornerLDF, cornerLDF};
        }
        invalidate();
    }

    public void setGuessId(int guessTypeId) {
        this.guessTypeId = guessTypeId;
    }

    public int getGuessId() {
        return guessTypeId;
    }
}
