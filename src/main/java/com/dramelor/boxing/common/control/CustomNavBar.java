/*
 * A navigation bar view that inflates a shared layout into itself. It exposes its buttons, title,
 * description and share images as public fields that callers configure directly. XML attributes
 * can set the title and the bar background. On API 19 and later, a placeholder view is sized to
 * the status bar height to reserve room for it, and noStatusbarHolder collapses that placeholder
 * again.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.SystemBarCompat;

public class CustomNavBar extends LinearLayout {

    public LinearLayout bg;

    public TextView btnLeft;
    public View btnBack;
    public View btnClose;
    public TextView btnRight;

    public TextView titleView;
    public TextView activityView;

    public ImageView shareImg;
    public ImageView shareImg2;
    /** The TT screens' name for the right share button (shareImg2). */
    public ImageView rightImg2;

    public RelativeLayout navbarContainer;
    public View statusbarHolder;

    public CustomNavBar(Context context) {
        this(context, null);
    }

    public CustomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.common_navigation_bar, this, true);

        bg = (LinearLayout) findViewById(R.id.common_navigation_view);
        btnLeft = (TextView) findViewById(R.id.nav_left_btn);
        btnBack = findViewById(R.id.nav_back_btn);
        btnClose = findViewById(R.id.nav_close_btn);
        btnRight = (TextView) findViewById(R.id.nav_right_btn);
        titleView = (TextView) findViewById(R.id.nav_title_view);
        activityView = (TextView) findViewById(R.id.nav_activity_desc);
        navbarContainer = (RelativeLayout) findViewById(R.id.navbar_container);
        statusbarHolder = findViewById(R.id.status_bar_placeholder);
        shareImg = (ImageView) findViewById(R.id.nav_right_img_btn);
        shareImg2 = (ImageView) findViewById(R.id.nav_right_share_btn);
        // Both fields point to the same view, so changing either one changes the same button.
        rightImg2 = shareImg2;

        if (attrs!=null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomNavBar);

            // styleable indices: 0 = background color, 1 = title
            CharSequence title = arr.getText(1);
            // Only null is skipped, so an empty title attribute still replaces the layout's text.
            if (title != null) {
                titleView.setText(title);
            }

            // Without a background color attribute, the bar falls back to a fixed default color.
            int bgColor = arr.getColor(0, Color.parseColor("#1D1D27"));
            bg.setBackgroundColor(bgColor);

            arr.recycle();
        }

        if (AndroidVersion.atLeast(19)) {
            int h = SystemBarCompat.getStatusBarHeight(getContext());
            // LayoutParams here is LinearLayout's, so the placeholder's parent in the layout must
            // be a LinearLayout or this cast fails.
            LayoutParams params = (LayoutParams) statusbarHolder.getLayoutParams();
            params.height = h;
            statusbarHolder.setLayoutParams(params);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Sets the placeholder height to zero, which removes the status bar spacing applied in the
     * constructor. It has this effect on any API level.
     */
    public void noStatusbarHolder() {
        LayoutParams params = (LayoutParams) statusbarHolder.getLayoutParams();
        params.height = 0;
        statusbarHolder.setLayoutParams(params);
    }
}
