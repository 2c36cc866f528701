/*
 * Builds a message dialog from three strings in onCreate. The layout's views go to the fields
 * through ButterKnife.bind. onClick closes the dialog and then calls the hook for the button that
 * was tapped. Both hooks only dismiss by default.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramelor.boxing.R;

import butterknife.ButterKnife;

/**
 * A centred message with a positive and an optional negative button (no negative text hides it
 * and the line between the buttons). A tap on either button closes the dialog and calls
 * onPositiveClick or onNegativeClick, which callers override.
 */
public class AlertCommonDialog extends Dialog {

    /**
     * Package-private so that ButterKnife's binding can assign them.
     */
    TextView tvContent;
    TextView tvPositive;
    TextView tvNegative;
    View cutLine;

    private final String content;
    private final String positiveText;
    private final String negativeText;

    public AlertCommonDialog(Context context, String content, String positiveText, String negativeText) {
        super(context);
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_common);
        // The window background is made transparent so that the layout's own background draws the
        // dialog's shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this);

        tvContent.setText(content);
        // An empty or null positive text keeps the text the layout already has.
        if (!TextUtils.isEmpty(positiveText)) {
            tvPositive.setText(positiveText);
        }
        // A null or empty negative text hides both the button and its divider, which leaves a
        // single button.
        if (TextUtils.isEmpty(negativeText)) {
            tvNegative.setVisibility(View.GONE);
            cutLine.setVisibility(View.GONE);
        } else {
            tvNegative.setText(negativeText);
        }
    }

    void onClick(View view) {
        // Dismissing before the hook means an override of onPositiveClick or onNegativeClick that
        // does not call super still closes the dialog.
        dismiss();
        if (view.getId() == R.id.tv_positive) {
            onPositiveClick();
        } else if (view.getId() == R.id.tv_negative) {
            onNegativeClick();
        }
    }

    /**
     * The positive button was tapped; the dialog is closed.
     */
    public void onPositiveClick() {
        dismiss();
    }

    /**
     * The negative button was tapped; the dialog is closed.
     */
    public void onNegativeClick() {
        dismiss();
    }
}
