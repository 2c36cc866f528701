/*
 * One tab of a segmented bar, with a title and an indicator inflated from common_segment_button.
 * Selection shows the indicator and switches the title colour, and each measure pass sizes the
 * indicator to 70% of the tab width.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;

public class SegmentButton extends FrameLayout {

    private View indicator;
    private TextView titleView;

    private Context mContext;

    public SegmentButton(Context context) {
        this(context, null);
    }

    public SegmentButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.common_segment_button, this, true);
        titleView = (TextView) findViewById(R.id.btn_title);
        indicator = findViewById(R.id.btn_indicator);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Selected shows the indicator and uses colour AppC7; deselected removes the indicator from
     * layout (GONE) and uses AppC102.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            indicator.setVisibility(View.VISIBLE);
            titleView.setTextColor(mContext.getResources().getColor(R.color.AppC7));
        } else {
            indicator.setVisibility(View.GONE);
            titleView.setTextColor(mContext.getResources().getColor(R.color.AppC102));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a 200-pixel tab gets a 140-pixel indicator; setting the layout params here
        // requests another layout pass, which sets the same width again.
        int width = this.getMeasuredWidth();
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = (int) (width * 0.7);
        indicator.setLayoutParams(params);
    }
}
