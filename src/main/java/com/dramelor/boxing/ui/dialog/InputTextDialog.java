/*
 * Base for a bottom-anchored, free-text input dialog. The second constructor argument is shown as
 * a hint, not as text. The keyboard is forced visible, and an optional length limit and button
 * label are applied. On confirm, any non-empty input is sent with its spaces stripped to the
 * abstract sendText, and then the dialog closes. An empty field produces a toast through the
 * hosting BaseActivity.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;

public abstract class InputTextDialog extends Dialog {

    private final Context context;
    /**
     * Shown as hint text only, so the field always opens empty.
     */
    private final String hint;

    EditText etInputText;
    TextView tvConfirmInput;
    private String btnOk;
    /**
     * Stays 0 with the two-argument constructor, which means no length filter.
     */
    private int maxLength;

    public InputTextDialog(Context context, String oldText, int max) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.hint = oldText;
        this.maxLength = max;
    }

    public InputTextDialog(Context context, String oldText, int max, String btnName) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.hint = oldText;
        this.maxLength = max;
        this.btnOk = btnName;
    }

    /**
     * Leaves btnOk null and maxLength 0, so the layout's default button label and no length limit
     * are used.
     */
    public InputTextDialog(Context context, String oldText) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.hint = oldText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // This must come before setContentView, or the framework rejects the feature request.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.dialog_text_input);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(context);

        etInputText = (EditText) findViewById(R.id.et_input_text);
        tvConfirmInput = (TextView) findViewById(R.id.tv_confirm_input);
        setCanceledOnTouchOutside(true);

        etInputText.setHint(hint);
        if (!TextUtils.isEmpty(btnOk)) {
            tvConfirmInput.setText(btnOk);
        }

        if (maxLength != 0) {
            etInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        tvConfirmInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made of spaces alone is accepted and sent as "". The cast assumes the
                // dialog was created from a BaseActivity.
                if (etInputText.getText().toString().length() > 0) {
                    sendText(etInputText.getText().toString().replace(" ", ""));
                    dismiss();
                } else {
                    ((BaseActivity) context).showToast("不能为空");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key dismisses without cancel(), so cancel listeners do not fire.
        dismiss();
    }

    public abstract void sendText(String text);

}
