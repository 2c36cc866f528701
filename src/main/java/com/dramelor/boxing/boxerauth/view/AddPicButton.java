/*
 * A square tile view that inflates a layout holding a title text, exposes that text through
 * tvTitle once injection fills it, and sizes itself from the screen width.
 */
package com.dramelor.boxing.boxerauth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.PhoneHelper;

public class AddPicButton extends BaseFrameLayout {

    @InjectView(id = R.id.tv_title)
    public TextView tvTitle;

    public AddPicButton(Context context) {
        this(context, null);
    }

    public AddPicButton(Context context, AttributeSet attr) {
        super(context, attr);

        mContentView = LayoutInflater.from(context).inflate(R.layout.btn_add_pic_layout, this, true);
        autoInjectAllFields();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = PhoneHelper.px2dip(PhoneHelper.getScreenWidth(getContext()));
        // Both sides come from the width, so the tile is always square; e.g. if px2dip gives 360,
        // (360 - 108) / 3 = 84 dp per side, and integer division drops any remainder.
        int width = PhoneHelper.dip2px((w - 108) / 3);
        int height = PhoneHelper.dip2px((w - 108) / 3);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

}
