/*
 * A LinearLayout that inflates a fixed navigation bar layout into itself, keeps its child views in
 * public fields for callers to set text, images and listeners on, and reads an optional title from
 * the XML attributes it shares with CustomNavBar. The status bar placeholder is resized once, in
 * the constructor, so later inset changes are not applied.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.SystemBarCompat;

/**
 * White variant of CustomNavBar: back button, title and two right image buttons that callers
 * reach directly (both start hidden in the layout). A status bar placeholder above the bar is
 * sized at construction.
 */
public class CustomNavBarWhite extends LinearLayout {

    /**
     * Public so screens can set listeners and visibility directly; each stays null if the layout
     * has no view with that id.
     */
    public View btnBack;
    public TextView titleView;
    public ImageView rightImg1;
    public ImageView rightImg2;
    public View statusbarHolder;

    public CustomNavBarWhite(Context context) {
        this(context, null);
    }

    public CustomNavBarWhite(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the inflated views become children of this bar and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.common_navigation_bar_white, this, true);

        btnBack = findViewById(R.id.nav_back_btn);
        titleView = (TextView) findViewById(R.id.nav_title_view);
        rightImg1 = (ImageView) findViewById(R.id.nav_right_img1);
        rightImg2 = (ImageView) findViewById(R.id.nav_right_img2);
        statusbarHolder = findViewById(R.id.status_bar_placeholder);
        // attrs is null when the bar is built in code through the one-argument constructor; the
        // title then keeps whatever the layout gives it.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomNavBar);
            titleView.setText(arr.getText(R.styleable.CustomNavBar_cnb_title));
            // Recycled only after the title is read, since the TypedArray must not be used once it
            // is returned.
            arr.recycle();
        }

        // From API 19 up the placeholder takes the status bar's height.
        if (AndroidVersion.atLeast(19) && statusbarHolder != null) {
            // The params are changed in place and set back, which is what makes the view lay
            // itself out again with the new height.
            LayoutParams params = (LayoutParams) statusbarHolder.getLayoutParams();
            params.height = SystemBarCompat.getStatusBarHeight(getContext());
            statusbarHolder.setLayoutParams(params);
        }
    }
}
