/*
 * Draws a horizontal, centred row of square page-indicator dots, one of them marked as selected.
 * initViews builds the dots with the first one selected, and changePosition moves the selected
 * mark. currentPosition records which child currently holds that mark.
 */
package com.dramelor.boxing.ui.component.start;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;

/**
 * @Package: com.dramelor.boxing.ui.component.start
 * @Description: 显示在app旧用户更新新版本后显示的提示点layout
 */

public class DotLinearLayout extends LinearLayout {

    private int currentPosition;
    private int itemDefaultBgResId=R.drawable.start_dot_default;
    private int itemSelectedBgResId=R.drawable.start_dot_selected;

    private int itemHeight=50;
    private int itemMargin=5;

    public DotLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }


    public DotLinearLayout(Context context) {
        this(context, null);
    }

    public DotLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebuilds the row from scratch; a count or side length of zero leaves it empty. The height
     * and margin given here replace the field defaults.
     */
    public void initViews(int itemCount, int itemHeight, int itemMargin) {
        this.itemHeight = itemHeight;
        this.itemMargin = itemMargin;

        removeAllViews();
        if (itemCount == 0 || itemHeight == 0) {
            return;
        }

        View view= createView(itemHeight, itemMargin);

        view.setBackgroundResource(itemSelectedBgResId);
        addView(view);

        if(itemCount==1){
            return;
        }

        for(int i=1;i<itemCount;i++){
            view=createView(itemHeight, itemMargin);
            view.setBackgroundResource(itemDefaultBgResId);
            addView(view);
        }


    }

    /**
     * Makes a square view of the given side length. Margins are added only on the left and right,
     * and only when positive.
     */
    public View createView(int sideLength, int itemMargin) {

        View itemView =new TextView(getContext());
        LayoutParams layoutParams=new LayoutParams(sideLength,sideLength);

        if (itemMargin > 0) {

            layoutParams.setMargins(itemMargin, 0, itemMargin, 0);

        }

        itemView.setLayoutParams(layoutParams);

        return itemView;
    }

    /**
     * With zero or one dot there is nothing to move. The position wraps around the child count, so
     * with three dots, position 4 selects index 1.
     */
    public void changePosition(int position) {
        if (getChildCount() <= 1) {
            return;
        }

        // The old dot is reset before currentPosition changes, since that field is the only record
        // of which dot was selected.
        getChildAt(currentPosition).setBackgroundResource(itemDefaultBgResId);

        currentPosition = position % getChildCount();

        getChildAt(currentPosition).setBackgroundResource(itemSelectedBgResId);

    }
}
