/*
 * Wraps an EditText inside a TextInputLayout with a clear-text button and a show-password
 * checkbox, binding the views into the annotated fields with autoInjectAllFields after inflating
 * the layout. The constructor reads the same TTEditText styled attributes by index, but the
 * attribute hint goes to the TextInputLayout and the text size is applied only above a set
 * threshold. The clear button's visibility follows focus and whether text is present, and the
 * remaining public methods forward to the inner EditText, which is also exposed as a public field.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.AppConstant;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class TextInput extends BaseFrameLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    @InjectView(id = R.id.btn_show_password)
    private CheckBox btnShowPwd;
    @InjectView(id = R.id.input_btn_clean)
    private ImageView btnCleanText;
    @InjectView(id = R.id.input_text_filed)
    public EditText tfEditText;
    @InjectView(id = R.id.input_text_layout)
    private TextInputLayout tfEditTextLayout;

    private boolean showPwd = false;

    private Context mContext;

    public TextInput(Context context) {
        this(context, null);
    }

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.textinput_edit_text_layout, this, true);
        // Fills the injected fields, so it must come before the listener setup and attribute reads
        // that use them.
        autoInjectAllFields();
        // GONE at first; the focus and text callbacks later switch it between VISIBLE and
        // INVISIBLE.
        btnCleanText.setVisibility(GONE);
        setupListeners();

        if (attrs != null) {
            // The attributes are read from the TTEditText styleable by index, with these defaults:
            // AppC3 for hint colour, AppC1 for text colour, 16 dp for size, 0 for IME options, 1
            // for input type and 256 for length.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TTEditText);
            //set hint color
            int textColorHint = arr.getColor(5, getResources().getColor(R.color.AppC3));
            tfEditText.setHintTextColor(textColorHint);
            //set hint
            CharSequence hint = arr.getText(1);
            // The attribute hint is set on the TextInputLayout, while the public setHint below
            // sets it on the EditText itself.
            if (hint != null)
                tfEditTextLayout.setHint(hint);
            //set text color
            int textColor = arr.getColor(6, getResources().getColor(R.color.AppC1));
            tfEditText.setTextColor(textColor);
            //set text
            CharSequence text = arr.getText(8);
            if (text != null)
                tfEditText.setText(text);
            //set text size
            float textSize = arr.getDimension(7, PhoneHelper.dip2px(16));
            // The size is applied only when it is more than 32 px plus AppConstant.FLOAT_ZERO;
            // otherwise the layout's own text size stays.
            if (textSize - 32 > AppConstant.FLOAT_ZERO)
                tfEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            //set imeOptions
            int imeOpt = arr.getInt(4, 0);
            tfEditText.setImeOptions(imeOpt);
            //set inputType
            int inputType = arr.getInt(3, 1);
            tfEditText.setInputType(inputType);
            // The checkbox is made visible only for this exact text-and-password input type.
            if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                btnShowPwd.setVisibility(VISIBLE);
            }
            //set maxlength
            int maxLength = arr.getInt(2, 256);
            // A single length filter is installed, which any later setFilters call replaces.
            InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
            tfEditText.setFilters(filter);
            // The attribute array is released here and must not be read afterwards.
            arr.recycle();
        }
    }


    private void setupListeners() {
        btnShowPwd.setOnClickListener(this);
        tfEditText.setOnFocusChangeListener(this);
        tfEditText.addTextChangedListener(this);
        btnCleanText.setOnClickListener(this);

    }

    public void addTextChangedListener(TextWatcher watcher) {
        tfEditText.addTextChangedListener(watcher);
    }

    public Editable getText() {
        return tfEditText.getText();
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        tfEditText.setText(text, TextView.BufferType.EDITABLE);
    }

    public void setText(CharSequence text) {
        tfEditText.setText(text);
    }

    public void setFilters(InputFilter[] filters) {
        tfEditText.setFilters(filters);
    }

    public void setText(int resid) {
        tfEditText.setText(resid);
    }

    public void setHint(CharSequence hint) {
        tfEditText.setHint(hint);
    }

    public int getSelectionEnd() {
        return tfEditText.getSelectionEnd();
    }

    public void setSelection(int index) {
        tfEditText.setSelection(index);
    }

    public void setRawInputType(int type) {
        tfEditText.setRawInputType(type);
    }

    public void setTextSize(float size) {
        tfEditText.setTextSize(size);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        tfEditText.setOnEditorActionListener(l);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With focus, the button appears only when there is text; without focus it is hidden.
        if (v == tfEditText) {
            if (hasFocus) {
                if (TextUtils.isEmpty(tfEditText.getText().toString())) {
                    btnCleanText.setVisibility(INVISIBLE);
                } else {
                    btnCleanText.setVisibility(VISIBLE);
                }
            } else {
                btnCleanText.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnShowPwd) {
            // Each click flips showPwd and sets one of two fixed input types, then puts the cursor
            // at the end when there is text.
            showPwd = !showPwd;
            if (showPwd) {
                tfEditText.setInputType(0x90);
            } else {
                tfEditText.setInputType(0x81);
            }
            if (!TextUtils.isEmpty(tfEditText.getText().toString())) {
                tfEditText.setSelection(tfEditText.getText().toString().length());
            }
        } else if (v == btnCleanText) {
            // Setting empty text runs onTextChanged, which hides the button if the field is
            // focused.
            tfEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility is only changed while the field is focused; text changes on an unfocused
        // field leave the button alone.
        if (tfEditText.hasFocus()) {
            if (TextUtils.isEmpty(tfEditText.getText().toString())) {
                btnCleanText.setVisibility(INVISIBLE);
            } else {
                btnCleanText.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A non-null listener also replaces this class's own focus listener on the inner EditText, so
     * the clear button then stops reacting to focus; null changes only the frame's listener.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
        if (l != null) {
            tfEditText.setOnFocusChangeListener(l);
        }
    }
}
