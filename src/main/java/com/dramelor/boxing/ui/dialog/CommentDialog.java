/*
 * A comment box docked at the bottom of the screen, full screen width, with the keyboard shown at
 * once. A confirm tap trims the text. Non-empty text goes to the subclass through sendText and
 * then the dialog closes; empty text only shows a toast, and the dialog stays open.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.ScreenUtils;

/**
 * Bottom input bar for writing a comment; subclasses receive the text through sendText. A
 * maxLength of 0 leaves the input unbounded.
 */
public abstract class CommentDialog extends Dialog {

    /**
     * ButterKnife fills these fields in onCreate; they are null until then.
     */
    @BindView(R.id.et_input_text)
    EditText etInputText;
    @BindView(R.id.tv_confirm_input)
    TextView tvConfirmInput;

    private final Context context;
    private final int maxLength;

    public CommentDialog(Context context, int maxLength) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The keyboard opens together with the dialog, so the user can type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.dialog_text_input);

        // The attributes object is changed in place to dock the window at the bottom with the
        // screen's width.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(context);
        setCanceledOnTouchOutside(true);

        ButterKnife.bind(this);
        // A length filter is set only for a non-zero maxLength; with 0 no filter is installed.
        if (maxLength != 0) {
            etInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @OnClick(R.id.tv_confirm_input)
    public void onClick() {
        // Trimming makes whitespace-only input count as empty, and the text sent has no
        // surrounding spaces.
        String text = etInputText.getText().toString().trim();
        if (text.length() > 0) {
            // The text is handed over before dismiss, so the subclass gets it while the dialog
            // still exists.
            sendText(text);
            dismiss();
        } else {
            Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back dismisses instead of cancelling, so an OnCancelListener is not called.
        dismiss();
    }

    public abstract void sendText(String text);
}
