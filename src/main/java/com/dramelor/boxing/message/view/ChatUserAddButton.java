/*
 * An add-user button of fixed width: it inflates its layout and forces its width to one fifth of
 * the screen width less 24dp, keeping the height spec it is given.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utility.PhoneHelper;

public class ChatUserAddButton extends BaseFrameLayout {

    public ChatUserAddButton(Context context) {
        this(context, null);
    }

    public ChatUserAddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.chat_user_add_button_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Example: on a 1080px screen with dip2px(24) returning 72, (1080 - 72) / 5 gives 201
        // after integer division; the parent's width spec is not used.
        int size = (PhoneHelper.getScreenWidth(MyApplication.getAppContext()) - PhoneHelper.dip2px(24))/5;
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
