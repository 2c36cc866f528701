/*
 * Lets a banner show its position either as dots or as page-count text.
 */
package com.dramelor.boxing.ui.widghts.banner;

public interface IndicatorView {
    void setTotalPage(int nPageNum);

    void setTotalPage(int nPageNum, int radius, int colorShow, int colorDefault);

    int getCurrentPage();

    void setCurrentPage(int nPageIndex);
}
