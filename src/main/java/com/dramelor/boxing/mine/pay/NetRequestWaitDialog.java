/*
 * A modal wait dialog that shows one message. The text is kept in a field because the TextView
 * only exists after onCreate, which runs when the dialog is first shown. onCreate applies the
 * stored text, and setMesssage updates both the field and the view.
 */
package com.dramelor.boxing.mine.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.dramelor.boxing.R;

/**
 * A spinner with a message, shown while a request (for example a payment check) is under way.
 * It cannot be closed by tapping outside; the screen that showed it dismisses it.
 */
public class NetRequestWaitDialog extends Dialog {

    private TextView tvMessage;
    private String message;

    public NetRequestWaitDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Only taps outside are blocked; setCancelable is left as it is.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature has to come before setContentView, otherwise the window throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_net_request_wait);
        // A transparent window background leaves only the layout visible, without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(message);
    }

    /**
     * Replaces the message, also while the dialog is showing.
     */
    public void setMesssage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
