/*
 * Compound row with a title label and an EditText, inflated from its own layout and styled from
 * the TextAndEditText attributes when created from XML. Created without attributes, it keeps the
 * layout's defaults and gets no length filter until setEditTextMaxLength is called.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

/**
 * 输入行
 */

public class EditTitle extends BaseFrameLayout {

    @InjectView(id = R.id.text_key)
    public TextView title;

    @InjectView(id = R.id.edit_value)
    public EditText editText;

    public EditTitle(Context context) {
        this(context, null);
    }

    public EditTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context, R.layout.tt_edit_and_title_row_layout);

        if(attrs != null){
            // Attributes are read by index, so the order of entries in the TextAndEditText
            // styleable must match: 0 hint, 1 max length, 2 input type, 3 hint color, 4 text
            // color, 5 initial text, 6 title text, 7 title color.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TextAndEditText);
            int textColorHint = arr.getColor(3, Color.parseColor("#474955"));
            editText.setHintTextColor(textColorHint);

            CharSequence hint = arr.getText(0);
            if(hint != null){
                editText.setHint(hint);
            }

            int textColor = arr.getColor(4, Color.parseColor("#DDDDEC"));
            editText.setTextColor(textColor);

            CharSequence text = arr.getText(5);
            if(text != null){
                editText.setText(text);
            }

            // Input type is always applied, with 1 used when the attribute is absent.
            int inputType = arr.getInt(2,1);
            editText.setInputType(inputType);

            CharSequence titleTv = arr.getText(6);
            if(titleTv != null){
                title.setText(titleTv);
            }

            int titleColor = arr.getColor(7, Color.parseColor("#8989A1"));
            title.setTextColor(titleColor);

            // With no max length given, input is capped at 30 characters.
            int maxLength = arr.getInt(1,30);
            InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filter);

            // The TypedArray is recycled only after every index has been read.
            arr.recycle();
        }
    }

    public void setTitleColor(int color){

    }

    public void setEditTextHint(String hint){
        editText.setHint(hint);
    }

    public void setEditTextMaxLength(int maxLength){
        // setFilters replaces the whole filter array, including the length filter set from XML.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    public String getEditTextValue(){
        // String.valueOf turns the editable text into a String and yields "null" if getText
        // returns null.
        return String.valueOf(editText.getText());
    }
}
