/*
 * A report-reason row whose checked state is held entirely by its inner RadioButton, so
 * setChecked, isChecked and toggle all delegate to it; setTextView sets the reason text.
 */
package com.dramelor.boxing.ui.component.uservideo.report;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramelor.boxing.R;

public class ChoiceReportView extends FrameLayout implements Checkable {

    private TextView tv;
    private RadioButton rb;

    public ChoiceReportView(Context context) {
        super(context);

        // Inflating with this as root attaches the row layout's views to this FrameLayout, so the
        // findViewById calls below find the label and the radio button.
        View.inflate(context, R.layout.item_listview_report,
                this);
        tv = (TextView) findViewById(R.id.tv_item);
        rb = (RadioButton) findViewById(R.id.rb_item);
    }

    @Override
    public void setChecked(boolean checked) {
        rb.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return rb.isChecked();
    }

    @Override
    public void toggle() {
        rb.toggle();
    }

    public void setTextView(String text) {
        tv.setText(text);
    }
}
