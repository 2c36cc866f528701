/*
 * Wraps an EditText with a clear button and a show-password checkbox inside a frame layout,
 * configured from XML attributes. The constructor inflates the layout, injects the child views,
 * wires this view as their click, focus and text listener, then applies styled attributes. The
 * clear button is visible only while the field has focus, holds text and showBtnClean is set; the
 * focus and text-change callbacks both recompute that. Clicking the checkbox toggles showPwd and
 * swaps the input type, while clicking the clear button empties the field. Most public methods
 * simply forward to the inner EditText.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TTEditText extends BaseFrameLayout
        implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher
{

    @InjectView(id = R.id.input_text_filed)
    public EditText tfEditText;
    @InjectView(id = R.id.input_btn_clean)
    private ImageView btnCleanText;
    @InjectView(id = R.id.btn_show_password)
    private CheckBox btnShowPwd;

    /**
     * Whether the password is currently shown; starts false to match the hidden-password input
     * type, and only the checkbox click flips it.
     */
    private boolean showPwd = false;
    /**
     * Read on each focus or text change, so changing it does not alter the clear button's current
     * visibility.
     */
    private boolean showBtnClean = true;
    private boolean showBtnPwd = false;
    private Context mContext;

    public TTEditText(Context context) {
        this(context, null);
    }

    public TTEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;

        mContentView = LayoutInflater.from(context).inflate(R.layout.tuotian_edit_text_layout, this, true);
        autoInjectAllFields();
        // Starts hidden; it appears only after the field gains focus while holding text.
        btnCleanText.setVisibility(View.GONE);

        setupListeners();

        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.TTEditText);

            int textColorHint = a.getColor(R.styleable.TTEditText_edit_text_hint_color, getResources().getColor(R.color.AppC3));
            tfEditText.setHintTextColor(textColorHint);

            CharSequence hint = a.getText(R.styleable.TTEditText_edit_text_hint);
            if (hint != null) {
                tfEditText.setHint(hint);
            }

            int textColor = a.getColor(R.styleable.TTEditText_edit_text_color, getResources().getColor(R.color.AppC1));
            tfEditText.setTextColor(textColor);

            CharSequence text = a.getText(R.styleable.TTEditText_edit_text_text);
            if (text != null) {
                tfEditText.setText(text);
            }

            float textSize = a.getDimension(R.styleable.TTEditText_edit_text_size, PhoneHelper.dip2px(16f));
            // Only sizes above 32 px are applied, so the 16dp default or any smaller value leaves
            // the layout's own text size in place.
            if (textSize - 32f > AppDef.FLOAT_ZERO) {
                tfEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            int imeOpt = a.getInt(R.styleable.TTEditText_editTextImeOptions, EditorInfo.IME_NULL);
            tfEditText.setImeOptions(imeOpt);

            int inputType = a.getInt(R.styleable.TTEditText_editTextInputType, InputType.TYPE_CLASS_TEXT);
            tfEditText.setInputType(inputType);
            // Needs an exact match, so a type such as a numeric password leaves the checkbox as
            // the layout sets it.
            if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                btnShowPwd.setVisibility(View.VISIBLE);
            }

            // Defaults to 256 characters; setFilters replaces any filters the layout defined.
            int maxLength = a.getInt(R.styleable.TTEditText_editTextMaxLength, 256);
            InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
            tfEditText.setFilters(filter);

            a.recycle();
        }

        // Runs whether or not attributes were given; clearTypeface resets it.
        EmojiFontManger.setFontsTypeface(tfEditText);
    }

    /**
     * This view is the single listener for both buttons, and onClick tells them apart by
     * reference.
     */
    private void setupListeners() {
        btnShowPwd.setOnClickListener(this);
        tfEditText.setOnFocusChangeListener(this);
        tfEditText.addTextChangedListener(this);
        btnCleanText.setOnClickListener(this);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        tfEditText.addTextChangedListener(watcher);
    }

    public void clearTypeface() {
        tfEditText.setTypeface(null);
    }

    public Editable getText() {
        return tfEditText.getText();
    }

    public void setText(CharSequence text, TextView.BufferType buffer) {
        tfEditText.setText(text, TextView.BufferType.EDITABLE);
    }

    public void setText(CharSequence text) {
        tfEditText.setText(text);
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

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        tfEditText.setOnEditorActionListener(listener);
    }

    public void setRightTextAlign(){
        tfEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setCenterTextAlign(){
        tfEditText.setGravity(Gravity.CENTER);
    }

    /**
     * Zero or negative lengths are ignored; a positive one replaces all existing filters.
     */
    public void setMaxLength(int maxLength){
        if(maxLength > 0){
            InputFilter[] filter = { new InputFilter.LengthFilter(maxLength) };
            tfEditText.setFilters(filter);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // A non-null listener also replaces this view's own focus handler on the inner field, so
        // after that the clear button updates only on text changes; null leaves the inner field
        // untouched.
        super.setOnFocusChangeListener(l);
        if (l != null) {
            tfEditText.setOnFocusChangeListener(l);
        }
    }

    public void showCleanBtn(boolean show) {
        showBtnClean = show;
    }

    /**
     * Sets the checkbox visibility at once, overriding what the input-type attribute chose.
     */
    public void showPwdBtn(boolean show) {
        showBtnPwd = show;
        if (showBtnPwd) {
            btnShowPwd.setVisibility(View.VISIBLE);
        } else {
            btnShowPwd.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        // Reports the event to the GrowingIO agent before handling it.
        VdsAgent.onFocusChange(this, v, hasFocus);
        if (v == tfEditText) {
            if (showBtnClean) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(tfEditText.getText().toString())) {
                        btnCleanText.setVisibility(View.GONE);
                    } else {
                        btnCleanText.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnCleanText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == btnShowPwd) {
            showPwd = !showPwd;
            if (showPwd) {
                tfEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                tfEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Swapping the input type can move the cursor, so it is put back at the end; an empty
            // field needs no move.
            if (!TextUtils.isEmpty(tfEditText.getText().toString())) {
                tfEditText.setSelection(tfEditText.getText().toString().length());
            }
        } else if (v == btnCleanText) {
            // The resulting text change hides the clear button while the field has focus.
            tfEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (showBtnClean) {
            // Unfocused changes, such as a programmatic setText, leave the button as it was; focus
            // gain corrects it.
            if (tfEditText.hasFocus()) {
                if (TextUtils.isEmpty(tfEditText.getText().toString())) {
                    btnCleanText.setVisibility(View.GONE);
                } else {
                    btnCleanText.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
