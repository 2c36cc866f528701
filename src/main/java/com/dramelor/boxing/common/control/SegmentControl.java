/*
 * A horizontal segmented control. setTitles fills the LinearLayout from common_segment_control
 * with one SegmentButton per title, tags each button with its position and makes this control
 * every button's click listener. A click reports the tagged index to the Listener, then selects
 * that button and deselects the others. selectSegment can also be called directly to set the
 * highlight without telling the listener.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SegmentControl extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the zero-based position of the tapped segment.
     */
    public interface Listener {
        void selectedAtIndex(int index);
    }

    private LinearLayout btnContainer;

    private ArrayList<SegmentButton> listButtons;

    private Listener mListener;

    private Context mContext;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.common_segment_control, this, true);

        btnContainer = (LinearLayout) findViewById(R.id.button_container);

        listButtons = new ArrayList<SegmentButton>();
    }

    public void setTitles(List<String> titles) {
        // Old buttons are removed and forgotten first, so a second call replaces the segments; an
        // empty list leaves the bar empty.
        btnContainer.removeAllViews();
        listButtons.clear();

        for (int i = 0; i < titles.size(); i++) {
            // Zero width with weight 1 gives every segment an equal share of the container width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;

            SegmentButton button = new SegmentButton(mContext, null);
            button.setLayoutParams(layoutParams);
            button.setTitle(titles.get(i));
            btnContainer.addView(button);

            listButtons.add(button);

            // onClick reads this tag back as the index.
            button.setTag(i);
            button.setClickable(true);
            button.setOnClickListener(this);
        }
    }

    public void selectSegment(int index) {
        try {
            // An index outside 0 to size-1 deselects every button.
            for (int i = 0; i < listButtons.size(); i++) {
                SegmentButton b = listButtons.get(i);
                if (index == i) {
                    b.setSelected(true);
                } else {
                    b.setSelected(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // Without a listener, a click neither notifies anyone nor changes the selection; with one,
        // the listener is told before the selection is redrawn.
        int index = (Integer) view.getTag();

        if (mListener != null) {
            mListener.selectedAtIndex(index);

            selectSegment(index);
        }
    }
}
