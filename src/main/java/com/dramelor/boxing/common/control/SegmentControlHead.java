/*
 * A header version of the segmented control, built from SegmentButtonHead tabs inside
 * common_segment_control_head. Either setTitles overload rebuilds the tabs and tags each with its
 * position. One overload spreads the tabs evenly; the other sizes each tab to its text with 16 dp
 * side margins and can turn the indicators off. A click reports its index through a
 * SegmentControl.Listener and then updates the highlight through selectSegment.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SegmentControlHead extends FrameLayout implements View.OnClickListener {

    /**
     * Callers register through setListener, which takes a SegmentControl.Listener, not this
     * interface.
     */
    public interface Listener {
        void selectedAtIndex(int index);
    }

    private LinearLayout btnContainer;

    private ArrayList<SegmentButtonHead> listButtons;

    /**
     * Same listener type as SegmentControl takes, so one implementation fits both controls.
     */
    private SegmentControl.Listener mListener;

    private Context mContext;

    public SegmentControlHead(Context context) {
        this(context, null);
    }

    public SegmentControlHead(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.common_segment_control_head, this, true);

        btnContainer = (LinearLayout) findViewById(R.id.button_container);

        listButtons = new ArrayList<SegmentButtonHead>();
    }

    public void setTitles(List<String> titles) {
        btnContainer.removeAllViews();
        listButtons.clear();

        for (int i = 0; i < titles.size(); i++) {
            // Zero width with weight 1 splits the container equally among the tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;
            SegmentButtonHead button = new SegmentButtonHead(mContext, null);
            button.setLayoutParams(layoutParams);
            button.setTitle(titles.get(i));
            btnContainer.addView(button);

            listButtons.add(button);

            button.setTag(i);
            button.setClickable(true);
            button.setOnClickListener(this);
        }
    }

    /**
     * Tabs take their text width plus 16 dp on each side instead of equal shares. If showLine is
     * false, every tab's indicator is hidden for good before the tab is added.
     */
    public void setTitles(List<String> titles,boolean showLine) {
        btnContainer.removeAllViews();
        listButtons.clear();

        for (int i = 0; i < titles.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(PhoneHelper.dip2px(16),0,PhoneHelper.dip2px(16),0);
            SegmentButtonHead button = new SegmentButtonHead(mContext, null);
            button.setIndicatorVisibility(showLine);
            button.setLayoutParams(layoutParams);
            button.setTitle(titles.get(i));
            btnContainer.addView(button);

            listButtons.add(button);

            button.setTag(i);
            button.setClickable(true);
            button.setOnClickListener(this);
        }
    }

    public void selectSegment(int index) {
        try {
            // An out-of-range index leaves every tab unselected; any exception is printed instead
            // of thrown.
            for (int i = 0; i < listButtons.size(); i++) {
                SegmentButtonHead b = listButtons.get(i);
                if (index == i) {
                    b.setSelected(true);
                } else {
                    b.setSelected(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setListener(SegmentControl.Listener listener) {
        mListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // The tag set in setTitles gives the index; without a listener the click is ignored
        // entirely, including the selection change.
        int index = (Integer) view.getTag();

        if (mListener != null) {
            mListener.selectedAtIndex(index);

            selectSegment(index);
        }
    }
}
