/*
 * Displays a key and value row; the key text can come from an XML attribute, and the value is set
 * in code through setTextValue.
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

public class KeyValueItem extends BaseFrameLayout {

    @InjectView(id = R.id.text_key)
    public TextView title;

    @InjectView(id = R.id.text_value)
    public TextView tvValue;

    public KeyValueItem(Context context) {
        this(context, null);
    }

    public KeyValueItem(Context context, AttributeSet attrs){
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.key_and_value_row_layout, this, true);
        autoInjectAllFields(mContentView);

        /**
         * 读取xml中的数据
         */
        if(attrs != null){
            // Reads the KeyValueItem styleable; index 0 is its first declared attribute, which is
            // used as the key text.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.KeyValueItem);

            CharSequence titleTv = arr.getText(0);
            // When the attribute is absent, the title keeps whatever text the layout gave it.
            if(titleTv != null){
                title.setText(titleTv);
            }
            // The TypedArray must be recycled once reading is done, so this comes after the
            // getText call.
            arr.recycle();
        }
    }

    public void setTextValue(String value){
        tvValue.setText(value);
    }



}
