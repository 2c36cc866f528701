/*
 * A name-and-value row built from an inflated layout. Both texts can come from XML attributes, and
 * setValue can change the value later.
 */
package com.dramelor.boxing.boxerauth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class CustomItemLabel extends BaseFrameLayout {

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    @InjectView(id = R.id.tv_value)
    private TextView tvValue;

    public CustomItemLabel(Context context) {
        this(context, null);
    }

    public CustomItemLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_item_label_layout, this, true);
        // Must run before the attribute block, which writes to the injected text views.
        autoInjectAllFields();

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomItemLabel);
            // Index 0 of the CustomItemLabel styleable fills the name and index 1 fills the value;
            // an empty or missing attribute keeps the layout's own text.
            CharSequence tag = arr.getText(0);
            if (!TextUtils.isEmpty(tag)) {this.tvName.setText(tag);}

            CharSequence label = arr.getText(1);
            if (!TextUtils.isEmpty(label)) {this.tvValue.setText(label);}
            // Releases the TypedArray once both texts are read.
            arr.recycle();
        }

    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public void setRightAlignText() {
        tvName.setGravity(Gravity.RIGHT);
    }


}
