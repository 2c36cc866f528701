/*
 * Sets each page's scale, opacity and horizontal shift from its position, the signed distance in
 * page widths from the centred slot: 0 is centred, -1 is one page left and 1 is one page right.
 * ViewPager calls this on every scroll frame.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel effect for the guess pages: the centred page is full size and opaque, its neighbours
 * shrink towards MIN_SCALE and fade towards MIN_ALPHA as they move one page away, and are shifted
 * back towards the centre by the space the shrinking frees, so they stay close to the current page.
 */
public class ZoomOutPageTransformer2 implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // Pages further than one page away are parked in one fixed state with no shift, so they
        // match where a neighbour ends up at exactly ±1.
        if (position < -1 || position > 1) {
            // More than one page away: drawn at the smallest size, faded.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
            page.setTranslationX(0);
            return;
        }

        // 1 at the centre, MIN_SCALE one page away, linear in between.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        float verticalMargin = pageHeight * (1 - scale) / 2;
        float horizontalMargin = pageWidth * (1 - scale) / 2;
        if (position < 0) {
            // A left page (position below 0) is shifted right, towards the centre. For example,
            // width 1000 and height 1600 at scale 0.925 give 37.5 - 60 / 2 = 7.5 px.
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }

        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale linearly onto alpha: 0.925 gives 0.5 + 0.5 * 0.5 = 0.75, and MIN_SCALE gives
        // MIN_ALPHA.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
