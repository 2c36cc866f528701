/*
 * Image view that clips its drawing to a rounded rectangle before the image is drawn, using the
 * corner radii in rids. It also stores a guess type id and name that callers can set and read
 * back; these do not affect drawing.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 椭圆的 圆角
 */

public class OvalImageView extends ImageView
{
	/**
	 * Eight values give the x and y radius for each corner in Path order: top-left, top-right,
	 * bottom-right, bottom-left. The default rounds only the top two corners, by 20 pixels each.
	 */
	private float[] rids = {20.0f, 20.0f, 20.0f, 20.0f, 0.0f, 0.0f, 0.0f, 0};
	//设置竞彩投票周期id
	private int guessTypeId;
	//设置竞彩投票周期名称
	private String guessTypeName;

	public OvalImageView(Context context)
    {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //按圆角裁剪后再绘制
        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        RectF rectF = new RectF(0, 0, w, h);
        // The clip is rebuilt on every draw from the current width and height, so it follows size
        // changes.
        path.addRoundRect(rectF, rids, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);

    }

	//设置圆角大小
	public void setRids(float size)
    {
		// Sizes of -1 or below leave the radii unchanged, but the view is still redrawn.
		if(size > -1)
		{
			rids = new float[]{size, size, size, size, size, size, size, size};
		}
		invalidate();
	}

	//设置圆角大小
	public void setRids(float t, float b, float l, float r)
	{
		if(t > -1)
		{
			// The pairs follow Path's corner order, so t sets top-left, b top-right, l
			// bottom-right and r bottom-left; only t is checked against -1.
			rids = new float[]{t, t, b, b, l, l, r, r};
		}
		invalidate();
	}

	//设置竞彩占id
	public void setGuessId(int id)
	{
		this.guessTypeId = id;
	}

	//获取竞彩id
	public int getGuessId()
	{
		return guessTypeId;
	}

	public String getGuessTypeName() {
		return guessTypeName;
	}

	public void setGuessTypeName(String guessTypeName) {
		this.guessTypeName = guessTypeName;
	}
}
