/*
 * Base for a bottom-anchored dialog that edits a number, with the soft keyboard forced visible. It
 * is pre-filled with oldText, with the cursor at the end. On confirm, a non-empty entry is passed
 * with its spaces removed to the subclass's sendText, and then the dialog closes. An empty entry
 * shows a toast through the hosting BaseActivity.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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

public abstract class InputNumDialog extends Dialog {

    private final Context context;
    private final String oldText;


    EditText etInputText;
    TextView tvConfirmInput;
    private String btnOk;
    /**
     * Zero means no length limit is applied.
     */
    private int maxLength;

    public InputNumDialog(Context context, String oldText, int max) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.oldText = oldText;
        this.maxLength = max;
    }

    public InputNumDialog(Context context, String oldText, int max, String btnName) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.oldText = oldText;
        this.btnOk = btnName;
        this.maxLength = max;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must run before setContentView, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.dialog_text_input);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(context);

        etInputText = (EditText) findViewById(R.id.et_input_text);
        tvConfirmInput = (TextView) findViewById(R.id.tv_confirm_input);
        setCanceledOnTouchOutside(true);

        etInputText.setText(oldText);
        etInputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A null oldText leaves the field empty, so the cursor goes to 0. Otherwise it goes after
        // the last character.
        etInputText.setSelection(oldText == null ? 0 : oldText.length());
        if (!TextUtils.isEmpty(btnOk)) {
            tvConfirmInput.setText(btnOk);
        }

        if (maxLength != 0) {
            etInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        tvConfirmInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused. An entry of spaces alone passes and sends ""
                // after the replace. The toast path requires the context to be a BaseActivity.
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
        // Calling dismiss rather than cancel means any cancel listener is not notified.
        dismiss();
    }

    public abstract void sendText(String text);

}
