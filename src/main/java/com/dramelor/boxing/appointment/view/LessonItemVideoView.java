/*
 * Inflates the lesson video layout into itself and binds its background image and icon ImageViews
 * by field injection; it sets no image or listener on them itself.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class LessonItemVideoView extends BaseFrameLayout{
    @InjectView(id = R.id.lesson_video_img)
    ImageView imgBg;
    @InjectView(id = R.id.lesson_video_img_icon)
    ImageView imgIcon;
    public LessonItemVideoView(Context context) {
        this(context, null);
    }

    public LessonItemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must precede autoInjectAllFields, which looks the annotated fields up in
        // mContentView.
        mContentView = LayoutInflater.from(context).inflate(R.layout.lesson_head_video_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setData(){

    }
}
