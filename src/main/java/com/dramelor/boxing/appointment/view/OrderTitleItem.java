/*
 * Tab-style title with an underline. setClick switches between a selected look (white text,
 * selected size, visible line) and an unselected one (the other colour, default size, hidden
 * line). It uses two stored sizes in sp, which setTextSize and setTitleAndSizeFixed can change;
 * setTextSize only stores the values, so they apply on the next setClick.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class OrderTitleItem extends BaseFrameLayout {
    @InjectView(id = R.id.order_title_layout_name)
    TextView title;
    @InjectView(id = R.id.order_title_layout_line)
    View line;

    private float textSizeDef = 15f;
    private float textSizeSelected = 20f;

    public OrderTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.order_title_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    public OrderTitleItem(Context context) {
        this(context, null);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setTitleAndSizeFixed(String str,int size) {
        title.setText(str);
        // Making both sizes equal means later setClick calls change only colour and underline;
        // e.g. size 16 stays 16sp in both states.
        textSizeDef = textSizeSelected = size;
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDef);
    }

    public void setClick(boolean is) {
        if (is) {
            title.setTextColor(getResources().getColor(R.color.white));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSelected);
            line.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(getResources().getColor(R.color.c9DA3B4));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDef);
            // INVISIBLE keeps the underline's space in the layout, so the title does not shift
            // when the selection changes.
            line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 默认字体 和选中字体的大小,单位为sp,数字必须大于0
     */
    public void setTextSize(int sizeDef, int sizeSelected){
        // Rejects the pair as a whole if either value is below 1; e.g. (14, 0) changes neither
        // size.
        if(sizeDef<1 || sizeSelected<1){
            return;
        }
        this.textSizeDef = sizeDef;
        this.textSizeSelected = sizeSelected;
    }
}
