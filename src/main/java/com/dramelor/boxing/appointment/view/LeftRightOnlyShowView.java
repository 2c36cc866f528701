/*
 * A row of two texts built from left_right_only_show_layout. BaseFrameLayout's injection binds the
 * layout's text views to the annotated fields, and setData then writes both texts.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

/**
 * Read-only row of the order screens: a label on the left and its value on the right
 * (order number, order time, pay time ...).
 */
public class LeftRightOnlyShowView extends BaseFrameLayout {

    @InjectView(id = R.id.left_right_show_left)
    TextView left;
    @InjectView(id = R.id.left_right_show_right)
    TextView right;

    public LeftRightOnlyShowView(Context context) {
        this(context, null);
    }

    public LeftRightOnlyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root and attach set to true adds the layout as a child of
        // this frame.
        mContentView = LayoutInflater.from(context).inflate(R.layout.left_right_only_show_layout, this, true);
        // This must follow the inflate, because injection looks the annotated ids up inside
        // mContentView; until it runs, left and right are null.
        autoInjectAllFields(mContentView);
    }

    public void setData(String leftStr, String rightStr) {
        left.setText(leftStr);
        right.setText(rightStr);
    }
}
