/*
 * A segment tab inflated from common_segment_button2 that marks selection by swapping the title's
 * background and text colours, with no indicator.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;

public class SegmentButton2 extends FrameLayout {

    private TextView titleView;

    private Context mContext;

    public SegmentButton2(Context context) {
        this(context, null);
    }

    public SegmentButton2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.common_segment_button2, this, true);
        titleView = (TextView) findViewById(R.id.btn_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Selected fills the title with CC4 and writes in CC12; deselected makes the background
     * transparent and writes in CC4, so the two states invert the same colour.
     */
    public void setSelected(boolean selected, int index, int length) {
        if (selected) {
            titleView.setBackgroundResource(R.color.CC4);
            titleView.setTextColor(mContext.getResources().getColor(R.color.CC12));
        } else {
            titleView.setBackgroundResource(R.color.ColorTransparent);
            titleView.setTextColor(mContext.getResources().getColor(R.color.CC4));
        }
    }
}
