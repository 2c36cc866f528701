/*
 * Pull-to-refresh header for the SmartRefreshLayout library, built from two side images and an
 * animated center image. While pulling, onPulling fades the side images in and sets margins on
 * them in proportion to the pull, capped at a full pull. onStartAnimator shows all three images
 * and starts the center frame animation, which onFinish stops before hiding all three.
 * onStateChanged shows the side images again on later states.
 */
package com.dramelor.boxing.common.smartrefreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BoxingRefreshHeader extends FrameLayout implements RefreshHeader {
    //<editor-fold desc="View">
    private ImageView left;
    private ImageView right;
    private ImageView center;

    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;//Extension Style



    /**
     * These starting values are replaced in the constructor with density-scaled sizes.
     */
    private  int ImgWidth=84;
    private  int ImgH=74;
    private  int maxOffsetMarge=1080;	//Max left or right margin

    /**
     * The same params objects are reused on every pull; only their margins change.
     */
    LinearLayout.LayoutParams paramLeft =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams paramsRight =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    //</editor-fold>

    //<editor-fold desc="RefreshHeader">
    public BoxingRefreshHeader(@NonNull Context context) {
        this(context,null);
    }
    public BoxingRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View mLeaf = LayoutInflater.from(context).inflate(R.layout.boxing_refresh_header_layout,this,true);
       left = (ImageView)mLeaf.findViewById(R.id.boxing_refresh_left_img);
        right = (ImageView)mLeaf.findViewById(R.id.boxing_refresh_right_img);
        center = (ImageView)mLeaf.findViewById(R.id.boxing_refresh_center);


        // Example: if the scaled width comes out at 126 px on a 1080 px wide screen,
        // maxOffsetMarge is (1080 - 126) / 2 = 477, the margin reached at a full pull.
        ImgWidth = PhoneHelper.dip2px(42.0f);
        ImgH = PhoneHelper.dip2px(37.0f);
        maxOffsetMarge =(PhoneHelper.getScreenWidth(context)-ImgWidth)/2;
    }
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {}

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // percent goes past 1 when the header is dragged beyond its height, so it is clamped. At
        // percent 0.5 with maxOffsetMarge 477, alpha is 0.5 and each margin is (int) 238.5 = 238.
        float offsetMax = percent;
        if(offsetMax>=1){
            offsetMax=1;
        }
        right.setAlpha(offsetMax);
        left.setAlpha(offsetMax);

        int moveMargenRight=(int) (maxOffsetMarge*offsetMax);
        // The left image gets a left margin and the right image a right margin of the same size,
        // so both move by the same amount.
        paramLeft.setMargins(moveMargenRight,0,0,0);
        left.setLayoutParams(paramLeft);
        paramsRight.setMargins(0,0,moveMargenRight,0);
        right.setLayoutParams(paramsRight);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) { }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) { }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        left.setVisibility(VISIBLE);
        right.setVisibility(VISIBLE);
        center.setVisibility(VISIBLE);
        // The center background must be an AnimationDrawable from the layout, or this cast throws.
        // It starts only if not already running.
        AnimationDrawable avd = (AnimationDrawable) center.getBackground();
        if (!avd.isRunning()){
            avd.start();
        }
    }
    
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        AnimationDrawable avd = (AnimationDrawable) center.getBackground();
        if (avd.isRunning()) {
            avd.stop();
        }

            center.setVisibility(GONE);
        left.setVisibility(GONE);
        right.setVisibility(GONE);

        // Returning 0 asks the layout for no extra delay before it closes the header.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Logs every state change at error level under the onStateChanged tag.
        Log.e("onStateChanged","newState"+newState);
        // Each handled state shows the side images again after onFinish hid them; the center stays
        // hidden until onStartAnimator runs.
        switch (newState) {
            case None:
                left.setVisibility(VISIBLE);
                right.setVisibility(VISIBLE);
                break;
            case PullDownToRefresh:
                left.setVisibility(VISIBLE);
                right.setVisibility(VISIBLE);
                break;
                
            case Refreshing:
            case RefreshReleased:

                left.setVisibility(VISIBLE);
                right.setVisibility(VISIBLE);
                break;
        }
    }
    //</editor-fold>
}
