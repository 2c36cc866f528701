/*
 * Settings row with a title, a value text and an arrow button. setInit and setValue show a value
 * in colour cDDDDEC, or switch to c474955 when it is empty, and clicks are attached to the button
 * only.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class MyLessonSelectArrowView extends BaseFrameLayout {
    @InjectView(id = R.id.lesson_selected_title)
    TextView title;
    @InjectView(id = R.id.lesson_selected_value)
    TextView value;
    @InjectView(id = R.id.lesson_lessons_btn)
    View btn;

    public MyLessonSelectArrowView(Context context) {
        this(context, null);
    }

    public MyLessonSelectArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.my_lesson_selecte_arrow_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setInit(String t, String v){
        title.setText(t);
        // With an empty value only the colour changes, so whatever text the layout or an earlier
        // call set stays.
        if(TextUtils.isEmpty(v)){
            value.setTextColor(getResources().getColor(R.color.c474955));
        }else {
            value.setText(v);
            value.setTextColor(getResources().getColor(R.color.cDDDDEC));
        }
    }

    public void setValue(String v){
        if(TextUtils.isEmpty(v)){
            // An empty value shows the 请选择 ("please select") placeholder, unlike setInit, which
            // leaves the text unchanged.
            value.setText("请选择");
            value.setTextColor(getResources().getColor(R.color.c474955));
        }
        else {
            value.setText(v);
            value.setTextColor(getResources().getColor(R.color.cDDDDEC));
        }
    }

    /**
     * Overridden so a listener set on this view goes to the arrow button instead of the whole row;
     * taps elsewhere in the row do not reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        btn.setOnClickListener(l);
    }
}
