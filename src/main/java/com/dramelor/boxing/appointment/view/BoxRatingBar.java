/*
 * Five tappable stars let the user pick a rating. Each star's click reaches onClick, which maps
 * the star's id to an index from 0 to 4, repaints the stars through setStar, and then reports the
 * selection to the optional ClickListener. selected and score persist between taps, so getScore
 * returns the last choice, or 0 before any tap.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class BoxRatingBar extends BaseFrameLayout implements View.OnClickListener {

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Example: tapping rating_bar_3 calls setStar(2), which lights stars one to three and sets
        // score to 6; an id not in the switch changes nothing but still reaches the callback
        // below.
        switch (view.getId()) {
            case R.id.rating_bar_1:
                setStar(0);
                break;
            case R.id.rating_bar_2:
                setStar(1);
                break;
            case R.id.rating_bar_3:
                setStar(2);
                break;
            case R.id.rating_bar_4:
                setStar(3);
                break;
            case R.id.rating_bar_5:
                setStar(4);
                break;
        }
        // The callback fires on every tap, including a repeat tap on the already chosen star,
        // which passes the unchanged index and score.
        if (callback != null) {
            callback.click(selected, score);
        }
    }

    public interface ClickListener {
        void click(int index, int score);
    }

    public BoxRatingBar(Context context) {
        this(context, null);
    }

    public BoxRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.ratingbar_layout, this, true);
        setView(mContentView);
    }

    private void setView(View view) {
        star1 = (ImageView) view.findViewById(R.id.rating_bar_1);
        star2 = (ImageView) view.findViewById(R.id.rating_bar_2);
        star3 = (ImageView) view.findViewById(R.id.rating_bar_3);
        star4 = (ImageView) view.findViewById(R.id.rating_bar_4);
        star5 = (ImageView) view.findViewById(R.id.rating_bar_5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        // list keeps the stars in left-to-right order so setStar can light a prefix by index;
        // clearing it first keeps it at exactly five entries.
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
    private ClickListener callback;
    /**
     * -1 means no star has been chosen yet, so the first tap always differs from selected.
     */
    private int selected = -1;
    private int score = 0;

    private void setStar(int index) {
        // A repeat tap on the selected star returns without repainting, leaving the rating as it
        // is.
        if (index != selected) {
            for (ImageView star : list) {
                star.setImageResource(R.mipmap.star_black_2x);
            }
            for (int i = 0; i <= index; i++) {
                ImageView star = list.get(i);
                star.setImageResource(R.mipmap.star_red_2x);
            }
            selected = index;
            // score is twice the star count, giving 2, 4, 6, 8 or 10; for example, index 4 gives
            // (4 + 1) * 2 = 10.
            score = (index + 1) * 2;
        }
    }

    public int getScore() {
        return score;
    }

    public void setCallback(ClickListener callback) {
        BoxRatingBar.this.callback = callback;
    }
}
