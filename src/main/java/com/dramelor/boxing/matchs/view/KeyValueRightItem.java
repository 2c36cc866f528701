/*
 * Inflates a key/value row layout into this frame layout and injects its two text views. If XML
 * attributes are given, it applies an optional title text and separate key and value text colours,
 * and each colour falls back to the c8989A1 colour resource when unset. Callers fill the value at
 * runtime through setTextValue.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class KeyValueRightItem extends BaseFrameLayout {

    @InjectView(id = R.id.text_key)
    public TextView title;

    @InjectView(id = R.id.text_value)
    public TextView tvValue;

    public KeyValueRightItem(Context context) {
        this(context, null);
    }

    public KeyValueRightItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate returns this layout itself, so injection below searches
        // the rows that were just added.
        mContentView = LayoutInflater.from(context).inflate(R.layout.key_and_value_row_right_layout, this, true);

        autoInjectAllFields(mContentView);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.KeyValueRightItem);

            // styleable indices: 0 = key color, 1 = title text, 2 = value color
            CharSequence titles = arr.getText(1);
            if (titles != null) {
                title.setText(titles);
            }

            int keyColors = arr.getColor(0, getResources().getColor(R.color.c8989A1));
            title.setTextColor(keyColors);

            int valueColors = arr.getColor(2, getResources().getColor(R.color.c8989A1));
            tvValue.setTextColor(valueColors);


            // Recycling comes after the last read, because the TypedArray must not be used once it
            // is recycled.
            arr.recycle();
        }
    }

    public void setTextValue(String value) {
        tvValue.setText(value);
    }
}
