/*
 * Pull-to-refresh header for the pull-to-refresh library's loading-layout hook. While the user
 * pulls, two side images fade in and slide inward by margins proportional to the pull. During
 * refreshing, the center image plays a frame animation and the side images sit at their full
 * offset. reset stops that animation. The label setters only store their values.
 */
package com.dramelor.boxing.common.loadinglayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MyRefreshHeaderLayout extends LoadingLayoutBase {
	/**
	 * Default sizes that the constructor overwrites with values computed from dp.
	 */
	private int ImgWidth = 84;
	private int ImgH = 74;
	private int maxOffsetMarge = 1080;
	private FrameLayout mInnerLayout;
	private ImageView left;
	private ImageView right;
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	/**
	 * Reused on every pull and refresh; only the margins are changed before each one is reapplied.
	 */
	LinearLayout.LayoutParams paramLeft = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	
	LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private ImageView center;
	private AnimationDrawable drawable;

	public MyRefreshHeaderLayout(Context context) {
		this(context, PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public MyRefreshHeaderLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);
		View v = LayoutInflater.from(context).inflate(
				R.layout.my_boxing_refresh_header_layout, this, true);
		mInnerLayout = (FrameLayout) v.findViewById(R.id.inner_fg);
		left = (ImageView) v.findViewById(R.id.boxing_refresh_left_img);
		right = (ImageView) v.findViewById(R.id.boxing_refresh_right_img);

		center = (ImageView) v.findViewById(R.id.boxing_refresh_center);
		ImgWidth =PhoneHelper.dip2px(70* 0.6f);
		ImgH =PhoneHelper.dip2px(37.0f);
		// Half of the width left over after one image, e.g. a 1080px screen with a 126px image
		// gives (1080-126)/2 = 477.
		maxOffsetMarge =(PhoneHelper.getScreenWidth(context) - ImgWidth) / 2;

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout
				.getLayoutParams();
		// Pulling from the end anchors the content to the top; pulling from the start or any other
		// mode anchors it to the bottom.
		switch (mode) {
		case PULL_FROM_END:
			lp.gravity = Gravity.TOP;
			break;
		case PULL_FROM_START:
		default:
			lp.gravity = Gravity.BOTTOM;
			break;
		}
		// The side images stay hidden until pullToRefresh or refreshing shows them.
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.INVISIBLE);
		mPullLabel = "下拉可以刷新";
		mRefreshingLabel = "正在加载中";
		mReleaseLabel = "松开后刷新";
		// drawable is still null here, so this call stops nothing.
		reset();
	}
	
	public final int getContentSize() {
		return mInnerLayout.getHeight();
	}

	public final void pullToRefresh() {
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		center.setVisibility(View.VISIBLE);
	}

	public final void onPull(float scaleOfLayout) {
		// Clamps the pull fraction so that alpha stays at most 1 and the margin never passes
		// maxOffsetMarge, e.g. 0.5 of 477 gives 238.
		if (scaleOfLayout > 1.f) {
			scaleOfLayout = 1.f;
		}
		right.setAlpha(scaleOfLayout);
		left.setAlpha(scaleOfLayout);
		int marge = (int) (maxOffsetMarge * scaleOfLayout);
		
		// The left image is pushed from the left edge and the right image from the right edge, so
		// both move inward as the pull grows.
		paramLeft.setMargins(marge, 0, 0, 0);
		left.setLayoutParams(paramLeft);
		paramsRight.setMargins(0, 0, marge, 0);
		right.setLayoutParams(paramsRight);
	}

	public final void refreshing() {
		// The animation is set up on the first refresh only; later refreshes just restart the
		// cached drawable.
		if (drawable == null) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			center.setImageResource(R.drawable.head_loading_view_animation);
			drawable = (AnimationDrawable) center.getDrawable();

			// Snaps both images to the full offset, whatever the last pull fraction was.
			paramLeft.setMargins(maxOffsetMarge, 0, 0, 0);
			left.setLayoutParams(paramLeft);
			paramsRight.setMargins(0, 0, maxOffsetMarge, 0);
			right.setLayoutParams(paramsRight);
		}
		// Avoids restarting a drawable that is already running when refreshing is called again.
		if (!drawable.isRunning()) {
			drawable.start();
		}
	}

	public final void releaseToRefresh() {
	}

	public final void reset() {
		// Stops the animation but leaves its current frame and the image margins as they are.
		if (drawable != null){
			drawable.stop();
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		
	}

}
