/*
 * A text box with a live character counter and a cap read from XML, 1024 by default. A TextWatcher
 * records the current text, shows its length in tvCount and deletes the character before the
 * cursor whenever the length goes past maxCount.
 */
package com.dramelor.boxing.boxerauth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class CustomTextView extends BaseFrameLayout {


    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_text_view_layout, this, true);
        autoInjectAllFields();
        // mTextWatcher is a field initializer, so it is already set when this method adds it.
        setupListeners();

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // The cap comes from index 0 of the styleable; without attributes, maxCount stays 1024
            // and tvTotalCount keeps its layout text.
            maxCount = arr.getInt(0, 1024);
            tvTotalCount.setText("" + maxCount);

            arr.recycle();
        }
    }

    @InjectView(id = R.id.edit_view)
    public EditText editText;

    @InjectView(id = R.id.tv_count)
    private TextView tvCount;

    @InjectView(id = R.id.tv_total_count)
    private TextView tvTotalCount;


    private int maxCount = 1024;

    private void setupListeners() {
        editText.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        // 监听前的文本
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // 监听中的文本
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        private int editStart;
        private int editEnd;
        // 监听后的文本
        @Override
        public void afterTextChanged(Editable s) {
            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();
            // 已经输入的数量
            tvCount.setText("" + temp.length());

            // With a cap of 10, an 11th character gives 11 > 10, so the character before the
            // cursor is deleted; setText then runs the watcher again on the shorter text, which
            // refreshes the count.
            if (temp.length() > maxCount) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }

        }
    };



}
