/*
 * A labelled row control that inflates its own layout into itself, binds the name, hint, value and
 * arrow views through field injection, and then seeds them from XML attributes. The value text or
 * the hint text is shown depending on the value. A non-empty value hides the hint, and an empty
 * value shows it. This rule holds both at construction and in setValue. getValue and getTvValue
 * both read the value view's current text.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class CustomItemButton extends BaseFrameLayout {

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    @InjectView(id = R.id.tv_hint)
    private TextView tvHint;

    @InjectView(id = R.id.tv_value)
    private TextView tvValue;

    @InjectView(id = R.id.arrow_btn)
    private ImageView arrow;

    public CustomItemButton(Context context) {
        this(context, null);
    }

    public CustomItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_item_button_layout, this, true);
        // Runs after inflation so that the annotated views exist to be bound.
        autoInjectAllFields();

        if (attrs!=null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomItemButton);
            // styleable indices: 0 = hint, 1 = name, 2 = value
            CharSequence name = arr.getText(1);
            if (!TextUtils.isEmpty(name)) {
                tvName.setText(name);
            }
            CharSequence hint = arr.getText(0);
            if (!TextUtils.isEmpty(hint)) {
                tvHint.setText(hint);
                // These visibility choices are only provisional. The value check below always sets
                // them again, so when attributes are given, visibility ends up decided by the
                // value attribute alone.
                tvValue.setVisibility(GONE);
                tvHint.setVisibility(VISIBLE);
            } else {
                // With no hint attribute, the hint falls back to a fixed placeholder string, which
                // is shown whenever the value is empty.
                tvHint.setText("请选择");
                tvValue.setVisibility(VISIBLE);
                tvHint.setVisibility(GONE);
            }
            CharSequence value = arr.getText(2);
            if (!TextUtils.isEmpty(value)) {
                tvValue.setText(value);
                tvValue.setVisibility(VISIBLE);
                tvHint.setVisibility(GONE);
            } else {
                tvValue.setVisibility(GONE);
                tvHint.setVisibility(VISIBLE);
            }
            arr.recycle();
        }
    }

    public void setValue(String value) {
        tvValue.setText(value);
        // Null and empty both count as empty here, so setValue("") or setValue(null) clears the
        // value and brings the hint back.
        if (!TextUtils.isEmpty(value)) {
            tvValue.setVisibility(VISIBLE);
            tvHint.setVisibility(GONE);
        }
        else {
            tvValue.setVisibility(GONE);
            tvHint.setVisibility(VISIBLE);
        }
    }

    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setArrowVisibility(boolean bShow) {
        if (bShow) {
            arrow.setVisibility(VISIBLE);
        }
        else {
            arrow.setVisibility(GONE);
        }
    }

    public String getTvName() {
        return tvName.getText().toString();
    }

    public String getTvValue() {
        return tvValue.getText().toString();
    }

}
