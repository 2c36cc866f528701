/*
 * Shows banner position as text, filling two TextViews injected from the page_indicator_text_view
 * layout with the one-based current page and the page total.
 */
package com.dramelor.boxing.ui.widghts.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

public class PageIndicatorTextView extends BaseFrameLayout implements IndicatorView{

    @InjectView(id = R.id.tv_current)
    private TextView tvCurrent;
    @InjectView(id = R.id.tv_total)
    private TextView tvTotal;

    public PageIndicatorTextView(Context context) {
        this(context, null);
    }

    public PageIndicatorTextView(Context context, AttributeSet attr) {
        super(context, attr);

        setupViews(context, R.layout.page_indicator_text_view);
    }

    @Override
    public void setTotalPage(int nPageNum) {
        tvTotal.setText(nPageNum+"");
    }

    /**
     * Text needs no dot size or colors, so only the count is shown.
     */
    @Override
    public void setTotalPage(int nPageNum, int radius, int colorShow, int colorDefault) {
        tvTotal.setText(nPageNum+"");
    }

    @Override
    public int getCurrentPage() {
        // Parses the shown text, which is one more than the index last given to setCurrentPage.
        return Integer.valueOf(tvCurrent.getText().toString());
    }

    @Override
    public void setCurrentPage(int nPageIndex) {
        // Index 0 displays as 1.
        tvCurrent.setText((nPageIndex + 1) +"");
    }
}
