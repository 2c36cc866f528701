/*
 * Placeholder cell with no data methods: its constructors only inflate the user_no_video_cell
 * layout into itself and run field injection, so it shows just what that layout contains.
 */
package com.dramelor.boxing.ui.component.userinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;

public class UserNoVideo extends BaseFrameLayout {

    public UserNoVideo(Context context) {
        this(context, null);
    }

    public UserNoVideo(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.user_no_video_cell, this, true);

        autoInjectAllFields();

    }
}
