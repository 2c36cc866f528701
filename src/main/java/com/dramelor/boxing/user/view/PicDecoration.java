/*
 * Spaces photos in a three-column RecyclerView grid by giving each item offsets from its adapter
 * position modulo 3, with a 7.5 dp gap under every row.
 */
package com.dramelor.boxing.user.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelor.boxing.common.utility.PhoneHelper;

public class PicDecoration extends RecyclerView.ItemDecoration{
    public static int imagePaddingBottom = PhoneHelper.dip2px(7.5f);
    public static int imagePaddingRight = PhoneHelper.dip2px(5f);
    public static int imagePaddingLeft = PhoneHelper.dip2px(5f);
    public static int imagePaddingCenter = PhoneHelper.dip2px(2.5f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // Column 0 gets 5 dp on the right and column 1 gets 2.5 dp on each side, so neighbours sit
        // 7.5 dp apart; column 2 mirrors column 0. A position of -1 matches no branch and keeps
        // the offsets the base call left.
        if(position%3 == 0){
            outRect.set(0,0,imagePaddingRight,imagePaddingBottom);
        }

        if(position%3 == 1){
            outRect.set(imagePaddingCenter,0,imagePaddingCenter,imagePaddingBottom);
        }

        if(position%3 == 2){
            outRect.set(imagePaddingLeft,0,0,imagePaddingBottom);
        }
    }
}
