/*
 * Displays the three round values of one match and marks the rounds a KO leaves unplayed. setData
 * is the only entry point, and it sets the text and background of all three rounds on every call.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;

/**
 * The three round scores of one match, picked or actual, side by side under their round titles.
 * A round after a KO has no score; it is struck through like the record cells do.
 */
public class Guess3InnerView extends BaseFrameLayout {

    @InjectView(id = R.id.guess_3_inner_round_1)
    TextView round1;
    @InjectView(id = R.id.guess_3_inner_round_2)
    TextView round2;
    @InjectView(id = R.id.guess_3_inner_round_3)
    TextView round3;

    public Guess3InnerView(@NonNull Context context) {
        this(context, null);
    }

    public Guess3InnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.guess_3_inner_view_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    /**
     * Shows the three round values; a KO in round one voids rounds two and three, a KO in round
     * two voids round three.
     */
    public void setData(String value1, String value2, String value3) {
        round1.setText(value1);
        round2.setText(value2);
        round3.setText(value3);

        // A KO is any value containing "KO", so "TKO" counts as well; null and "" never do.
        boolean koFirst = !TextUtils.isEmpty(value1) && value1.contains("KO");
        // Only checked when round one isn't a KO, since that case already voids round three.
        boolean koSecond = !koFirst && !TextUtils.isEmpty(value2) && value2.contains("KO");

        // Every background is set on each call, so a strike-through from earlier data never stays
        // behind; round one is always plain.
        round1.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
        if (koFirst) {
            round2.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            round3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
        } else {
            round2.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
            if (koSecond) {
                // E.g. ("10-9", "KO", "") keeps rounds one and two plain and strikes through round
                // three.
                round3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            } else {
                round3.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
            }
        }
    }
}
