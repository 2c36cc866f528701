/*
 * A display-only version of the five-star bar: the stars take no clicks, and setStar paints the
 * first score stars red and the rest black.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;

import java.util.ArrayList;

public class BoxRatingOnlyShowBar extends BaseFrameLayout {

    public BoxRatingOnlyShowBar(Context context) {
        this(context, null);
    }

    public BoxRatingOnlyShowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.ratingbar_onlyshow_layout, this, true);
        setView(mContentView);
    }

    private void setView(View view) {
        star1 = (ImageView) view.findViewById(R.id.rating_bar_1);
        star2 = (ImageView) view.findViewById(R.id.rating_bar_2);
        star3 = (ImageView) view.findViewById(R.id.rating_bar_3);
        star4 = (ImageView) view.findViewById(R.id.rating_bar_4);
        star5 = (ImageView) view.findViewById(R.id.rating_bar_5);
        // The stars are kept in left-to-right order so the loop in setStar lights a prefix.
        list.clear();
        list.add(star1);
        list.add(star2);
        list.add(star3);
        list.add(star4);
        list.add(star5);
    }

    private ArrayList<ImageView> list = new ArrayList<>();

    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;

    /**
     *
     * @param score number of stars to highlight
     */
    public void setStar(int score) {

        // Every star is reset to black first, so a lower score than before clears the extra red
        // stars.
        for (int i = 0; i < list.size(); i++) {
            ImageView image = list.get(i);
            image.setImageResource(R.mipmap.star_black_2x);
        }
        for (int i = 0; i < score; i++) {
            // The bound check caps the count at five: setStar(7) lights all five, and a score of
            // zero or below leaves all of them black.
            if (i < list.size()) {
                ImageView image = list.get(i);
                image.setImageResource(R.mipmap.star_red_2x);
            }
        }
    }
}
