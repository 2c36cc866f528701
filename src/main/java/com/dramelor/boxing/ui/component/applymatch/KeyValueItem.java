/*
 * Label-and-value row inflated from its own layout, with the label taken from index 0 of the
 * TextAndText attributes and the value set in code through setTextValue.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

/**
 * Key value
 */

public class KeyValueItem extends BaseFrameLayout {

    @InjectView(id = R.id.text_key)
    public TextView title;

    @InjectView(id = R.id.text_value)
    public TextView tvValue;

    public KeyValueItem(Context context) {
        this(context, null);
    }

    public KeyValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context, R.layout.key_and_value_row_layout);

        if(attrs != null){
            // Only the title is read from XML, so the value stays empty until setTextValue is
            // called.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TextAndText);
            CharSequence titleTv = arr.getText(0);
            if(titleTv != null){
                title.setText(titleTv);
            }

            arr.recycle();
        }
    }

    public void setTextValue(String value ){
        tvValue.setText( value );
    }
}
