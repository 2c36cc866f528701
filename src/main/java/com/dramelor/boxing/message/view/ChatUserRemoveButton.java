/*
 * A remove-user button sized like its add and user siblings: its layout is inflated once, and its
 * width is always forced to a fifth of the screen width after 24dp is taken off.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utility.PhoneHelper;

public class ChatUserRemoveButton extends BaseFrameLayout {

    public ChatUserRemoveButton(Context context) {
        this(context, null);
    }

    public ChatUserRemoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.chat_user_remove_button_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Example: with a 1440px screen and dip2px(24) at 96, (1440 - 96) / 5 = 268 exactly; the
        // incoming width spec has no effect.
        int size = (PhoneHelper.getScreenWidth(MyApplication.getAppContext()) - PhoneHelper.dip2px(24))/5;
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
