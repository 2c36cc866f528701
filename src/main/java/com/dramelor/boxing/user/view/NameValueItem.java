/*
 * Shows a label and a value side by side: the constructor inflates the layout into itself, binds
 * the two text views by id, and takes the label from the NameValueItem styleable when XML gives
 * one. Callers then fill the value through setTextValue.
 */
package com.dramelor.boxing.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

/**
 * 名称和值的信息栏
 */
public class NameValueItem extends BaseFrameLayout {
    @InjectView(id = R.id.text_key)
    public TextView title;
    @InjectView(id = R.id.text_value)
    public TextView tvValue;

    public NameValueItem(Context context) {
        this(context, null);
    }

    public NameValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.name_and_value_user_layout, this, true);
        autoInjectAllFields(mContentView);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NameValueItem);
            // Index 0 is the first attribute declared in the NameValueItem styleable; when it is
            // absent the result is null and the label keeps whatever text the layout gave it.
            CharSequence titleTv = typedArray.getText(0);
            if (titleTv != null) {
                title.setText(titleTv);
            }
            typedArray.recycle();
        }

    }

    public void setTextValue(String value) {
        tvValue.setText(value);
    }
}
