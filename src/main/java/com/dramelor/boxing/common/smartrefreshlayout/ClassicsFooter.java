/*
 * Shows load-more progress under a list. The refresh layout calls onStateChanged as the pull
 * moves, onStartAnimator when loading begins and onFinish when it ends. Each of these calls swaps
 * the title text and shows or hides the spinner. The no-more-data flag from setNoMoreData
 * overrides all of them: it pins the all-loaded text and keeps the spinner hidden. Colours and
 * text size can be changed through the chained setters or through setPrimaryColors.
 */
package com.dramelor.boxing.common.smartrefreshlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Load-more footer: a spinner and a title line that follows the pull state. Once the list has no
 * more data it only shows REFRESH_FOOTER_ALLLOADED. The texts are static, so a change applies to
 * every footer made afterwards.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * These are public and not final, so code can replace a text. The constructor and each later
     * callback read whatever value is current when it runs.
     */
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    /**
     * onFinish returns this as the wait in ms before the layout closes, so the finished text gets
     * no extra display time.
     */
    private static final int FINISH_DURATION = 0;

    private final TextView mTitleText;
    private final ProgressBar mProgressView;
    private boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // For example, 50dp on a device with density 3 is 150 px. This value is both the minimum
        // height and the height in the footer's own layout params.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        mProgressView = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(size, size);
        // The gap is half the spinner size, for example 27 px for an 18dp spinner at density 3 (54
        // px).
        progressParams.rightMargin = size / 2;
        // Hidden until a load starts.
        mProgressView.setVisibility(GONE);
        addView(mProgressView, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setText(REFRESH_FOOTER_PULLUP);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** Title text size in sp. */
    public ClassicsFooter setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** Colour of the title and the spinner. */
    public ClassicsFooter setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        // Tinting an indeterminate ProgressBar needs API 21, so older devices keep the default
        // spinner colour and only the text changes.
        if (Build.VERSION.SDK_INT >= 21) {
            mProgressView.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
        }
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change resets the text, so repeated calls with the same value leave the
        // current text in place.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgressView.setVisibility(GONE);
            mTitleText.setText(noMoreData ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLUP);
        }
        // Always reports that the footer handled the flag.
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The first colour becomes the background and the second the accent. Further values are
        // ignored, and an empty array changes nothing.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        // With no more data, the spinner stays hidden even if a load starts.
        if (!mNoMoreData) {
            mProgressView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        // The all-loaded text stays in place of the finish or failed text.
        if (!mNoMoreData) {
            mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        }
        return FINISH_DURATION;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // While the flag is set, every state change re-applies the all-loaded text, so no pull
        // text can replace it.
        if (mNoMoreData) {
            mTitleText.setText(REFRESH_FOOTER_ALLLOADED);
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(REFRESH_FOOTER_PULLUP);
                // Going back to idle or pulling hides any spinner left over from the last load.
                mProgressView.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                // The spinner is left as it is while the finger holds past the threshold.
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case LoadReleased:
            case Loading:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                mProgressView.setVisibility(VISIBLE);
                break;
            // Other states, such as LoadFinish, keep the text that onFinish set.
            default:
                break;
        }
    }
}
