/*
 * A labelled input row: a title TextView beside a TTEditText, both bound by @InjectView after the
 * layout is inflated. When the view is created from XML, the constructor reads the EditTitleView
 * styleable attributes to set the hint, colours, initial text, input type, title and maximum
 * length. The public setters change the hint, length limit and password mode afterwards.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;

public class EditTitleView extends BaseFrameLayout {

    public EditTitleView(Context context) {
        this(context, null);
    }

    @InjectView(id = R.id.text_key)
    public TextView title;

    @InjectView(id = R.id.edit_value)
    public TTEditText editText;

    public EditTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.edit_and_title_row_layout, this, true);
        // Injection must happen right after inflation, since every later line uses title or
        // editText.
        autoInjectAllFields(mContentView);
        editText.showPwdBtn(false);

        // With no attributes, as from the one-argument constructor, the layout's own defaults stay
        // in place.
        if (attrs != null) {
            // indices into R.styleable.EditTitleView
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTitleView);
            int color = a.getColor(5, Color.parseColor("#474955"));
            editText.tfEditText.setHintTextColor(color);
            CharSequence hint = a.getText(0);
            if (hint != null) {
                editText.setHint(hint);
            }
            int eColor = a.getColor(4, Color.parseColor("#DDDDEC"));
            editText.tfEditText.setTextColor(eColor);
            CharSequence value = a.getText(3);
            if (value != null) {
                editText.setText(value);
            }
            // The input type defaults to 1, which is InputType.TYPE_CLASS_TEXT, when the attribute
            // is absent.
            int inputType = a.getInt(2, 1);
            editText.tfEditText.setInputType(inputType);

            CharSequence titleTv = a.getText(7);
            if (titleTv != null) {
                title.setText(titleTv);
            }
            int titleColor = a.getColor(6, Color.parseColor("#8989A1"));
            title.setTextColor(titleColor);


            // The length limit defaults to 30 characters, and the new filter array replaces any
            // filters already set on the field.
            int maxLenght = a.getInt(1, 30);
            InputFilter[] filter = {new InputFilter.LengthFilter(maxLenght)};
            editText.tfEditText.setFilters(filter);

            // The TypedArray is handed back once all values have been read.
            a.recycle();
        }
    }

    public void setTitleColor(int titleColor) {
    }

    public void setEditTextHint(String hintStr) {
        editText.setHint(hintStr);
    }

    public void setEditTextMaxLength(int maxLength) {
        // Replaces all existing input filters with a single length limit.
        InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
        editText.tfEditText.setFilters(filter);
    }

    public String getEditTextValue() {
        return String.valueOf(editText.getText());
    }
    public void setPwdInput(){
        // Combines the text class with the password variation so the input is masked.
        editText.tfEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
