/*
 * An ImageView that clips its drawing to a rounded rectangle whose corner radii are held in rids.
 * By default only the top two corners are rounded, and the setRids overloads replace the radii and
 * redraw. It also carries a guess type id and name that the drawing never reads.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OvalImageView extends ImageView{
    /**
     * Eight values, an x and a y radius for each corner in the order Path.addRoundRect uses:
     * top-left, top-right, bottom-right, bottom-left. The default rounds the top corners by 20px.
     */
    private float rids[] = {20, 20, 20,20,0,0,0,0};
    private int guessTypeId;
    private String guessTypeName;

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The path is rebuilt on every draw from the current size, so a resized view is still
        // clipped to its own bounds.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CCW);
        canvas.clipPath(path);
        // The clip must be set before the image is drawn, or the corners would not be cut.
        super.onDraw(canvas);
    }

    public void setRids(float r) {

        // A value of -1 or less keeps the old radii, but the view is still invalidated.
        if(r > -1){
            this.rids = new float[]{r, r, r, r, r, r, r, r};
        }
        invalidate();
    }

    public void setRids(float r1,float top,float r2,float bottom) {

        if(r1 > -1){
            // r1 sets top-left, top sets top-right, r2 sets bottom-right and bottom sets
            // bottom-left; only r1 is checked against -1.
            this.rids = new float[]{r1, r1, top, top, r2, r2, bottom, bottom};
        }
        invalidate();
    }

    public void setGuessId(int type){
        this.guessTypeId = type;
    }

    public int getGuessId(){
        return guessTypeId;
    }

    public String getGuessTypeName() {
        return guessTypeName;
    }

    public void setGuessTypeName(String guessTypeName) {
        this.guessTypeName = guessTypeName;
    }
}
