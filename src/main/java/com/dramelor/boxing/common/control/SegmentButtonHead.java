/*
 * A header tab inflated from common_segment_button_head. The selected state shows an indicator and
 * uses larger white text, and the unselected state uses smaller text in a fixed hex colour.
 * setIndicatorVisibility(false) turns the indicator off for good, and onMeasure keeps the
 * indicator at 70% of the tab width.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;

public class SegmentButtonHead extends FrameLayout {

    private View indicator;
    private TextView titleView;

    private Context mContext;

    public SegmentButtonHead(Context context) {
        this(context, null);
    }

    public SegmentButtonHead(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_segment_button_head, this, true);
        titleView = (TextView) findViewById(R.id.btn_title);
        indicator = findViewById(R.id.btn_indicator);

    }

    /**
     * Once this is false, setSelected never touches the indicator, so the GONE set by
     * setIndicatorVisibility(false) lasts through every selection change. Passing true again shows
     * the indicator only at the next selected state.
     */
    private boolean indicatorVisibility = true;

    public void setIndicatorVisibility(boolean visibly) {
        this.indicatorVisibility = visibly;
        if (!visibly) {
            indicator.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected gives a 20 sp white title and unselected a 15 sp title, so a change of
        // selection also changes the text size and can change a wrap-content tab's width.
        if (selected) {
            if (indicatorVisibility) {
                indicator.setVisibility(View.VISIBLE);
            }
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        } else {
            if (indicatorVisibility) {
                indicator.setVisibility(View.GONE);
            }
            titleView.setTextColor(Color.parseColor("#8989A1"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a 120-pixel tab gets an 84-pixel indicator.
        int width = this.getMeasuredWidth();
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = (int) (width * 0.7);
        indicator.setLayoutParams(params);
    }
}
