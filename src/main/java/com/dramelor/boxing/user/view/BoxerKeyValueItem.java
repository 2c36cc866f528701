/*
 * A labelled row view that inflates a key/value layout into itself and binds its two text views
 * through the base class's field injection. When built from XML, the key text comes from the first
 * attribute of the BoxerKeyValueItem styleable; setTextValue later fills the value.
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

public class BoxerKeyValueItem extends BaseFrameLayout {

    @InjectView(id = R.id.text_key)
    public TextView title;

    @InjectView(id = R.id.text_value)
    public TextView tvValue;

    public BoxerKeyValueItem(Context context){
        this(context,null);
    }

    public BoxerKeyValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContentView = LayoutInflater.from(context).inflate(R.layout.boxer_key_value_layout, this, true);
        autoInjectAllFields(mContentView);

        if(attrs != null){

            TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.BoxerKeyValueItem);

            CharSequence titleTv = arr.getText(0);

            // A missing attribute yields null here, so the key keeps whatever text the layout
            // itself declares.
            if(titleTv != null){
                title.setText(titleTv);
            }

            // A TypedArray must be recycled after use, so it is released once the key text is
            // read.
            arr.recycle();
        }

    }

    public void setTextValue(String value){
        tvValue.setText(value);
    }
}
