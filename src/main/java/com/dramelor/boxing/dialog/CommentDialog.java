/*
 * Bottom-anchored text-entry dialog. onCreate inflates the comment layout, pins the window to the
 * bottom at screen width, keeps the soft keyboard visible and can cap the input length. Tapping
 * the send image passes the entered text, with every space removed, to the subclass's sendText and
 * closes the dialog; empty input only shows a toast. Subclasses supply sendText, and the
 * constructor only stores the context and limit that onCreate uses later.
 */
package com.dramelor.boxing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.common.utils.ScreenUtils;

/**
 * Simple customise commentDialog.
 */
public abstract class CommentDialog extends Dialog {

    private final Context context;
    /**
     * Character cap for the input; a value of 0 means no LengthFilter is installed.
     */
    private int maxLength;
    EditText etInputText;
    ImageView tvConfirmInput;

    public CommentDialog(Context context, int inputTextMaxLength) {
        super(context, R.style.InputTextTheme);
        this.context = context;
        maxLength=inputTextMaxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window features must be requested before setContentView, because Android rejects them
        // once content is set, so this call comes before the layout is inflated.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.dialog_comment);
        etInputText = (EditText) findViewById(R.id.et_input_text);
        tvConfirmInput = (ImageView) findViewById(R.id.comment_send_to);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ScreenUtils.getScreenWidth(context);
        setCanceledOnTouchOutside(true);
        EmojiFontManger.setFontsTypeface(etInputText);
        if (maxLength!=0 ) {
            etInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        tvConfirmInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check runs on the raw text before spaces are stripped. An input of
                // only spaces therefore passes and sendText receives an empty string, while "a b"
                // is sent as "ab".
                if (etInputText.getText().toString().length() > 0) {
                    sendText(etInputText.getText().toString().replace(" ",""));
                    CommentDialog.this.dismiss();
                } else {
                    Toast.makeText(context,"不能为空",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        CommentDialog.this.dismiss();
    }

    public abstract void sendText(String comment);
}
