/*
 * A page indicator drawn as a row of small dots inside an injected container, where the selected
 * dot is stretched wider and given a different background drawable. setTotalCount rebuilds all dot
 * views and resets the selection to the first dot. setCurrent then restyles each dot by index.
 * arrayList mirrors the container's children so that dots can be reached by position.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.PhoneHelper;

import java.util.ArrayList;

public class LongDotIndicator extends BaseFrameLayout {

    @InjectView(id = R.id.long_dot_indicator_container)
    private LinearLayout container;

    private ArrayList<View> arrayList;

    private Context mContext;

    private int current;

    private int totalCount;

    public LongDotIndicator(Context context) {
        this(context, null);
    }

    public LongDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.long_dot_indicator, this, true);

        arrayList = new ArrayList<>();

        autoInjectAllFields();

        if (attrs!=null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LongDotIndicator);
            // styleable indices: 0 = current, 1 = total count
            int totalCount = arr.getInt(1, 0);
            setTotalCount(totalCount);
            int current = arr.getInt(0, 0);
            setCurrent(current);

            arr.recycle();
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        container.removeAllViews();
        arrayList.clear();
        // A zero or negative count creates no dots and leaves the container empty.
        for (int i=0; i<totalCount; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PhoneHelper.dip2px(6.0f), PhoneHelper.dip2px(6.0f));
            layoutParams.setMargins(PhoneHelper.dip2px(3.0f), 0, PhoneHelper.dip2px(3.0f), 0);
            View view = new View(mContext);
            // This color is only a starting background. The setCurrent call below replaces it with
            // a drawable on every dot.
            view.setBackgroundColor(Color.parseColor("#7FFF6C63"));
            view.setLayoutParams(layoutParams);

            container.addView(view);

            arrayList.add(view);
        }

        setCurrent(0);
    }

    public int getCurrent() {
        return current;
    }

    /**
     * An index outside 0 to totalCount-1 is stored but matches no dot, so all dots draw
     * unselected. For example, with 3 dots and current set to 1, the widths become 6, 20 and 6 dp.
     */
    public void setCurrent(int current) {
        this.current = current;

        for (int i=0; i<totalCount; i++) {
            View view = arrayList.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i == current) {
               layoutParams.width = PhoneHelper.dip2px(20.0f);
                view.setBackgroundResource(R.drawable.long_dot_indicator_select_bg);
            } else {
                layoutParams.width = PhoneHelper.dip2px(6.0f);
                view.setBackgroundResource(R.drawable.long_dot_indicator_default_bg);
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
