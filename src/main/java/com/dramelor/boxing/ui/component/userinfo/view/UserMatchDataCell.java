/*
 * Displays a user's fight record: win, fail and tie counts, a six-value ability chart, and age,
 * weight, height and arm span. All of it is filled by one setMatchData call from a
 * UserMatchDataResult. Nothing is cached, so the views hold what the last non-null result wrote.
 */
package com.dramelor.boxing.ui.component.userinfo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.TextStyleUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.view.AbilityView;
import com.dramelor.boxing.ui.component.userinfo.service.UserMatchDataService;

public class UserMatchDataCell extends BaseFrameLayout {

    @InjectView(id = R.id.main_view)
    private ViewGroup mainView;

    @InjectView(id = R.id.tv_sheng)
    private TextView tvSheng;

    @InjectView(id = R.id.tv_fu)
    private TextView tvFu;

    @InjectView(id = R.id.tv_ping)
    private TextView tvPing;

    @InjectView(id = R.id.ability_view)
    private AbilityView abilityView;

    @InjectView(id = R.id.tv_age)
    private TextView tvAge;

    @InjectView(id = R.id.tv_weight)
    private TextView tvWeight;

    @InjectView(id = R.id.tv_height)
    private TextView tvHeight;

    @InjectView(id = R.id.tv_armspan)
    private TextView tvArmspan;

    /**
     * Kept from the constructor because the font helper in setMatchData takes a Context.
     */
    private Context context;



    public UserMatchDataCell(Context context) {
        this(context, null);
    }

    public UserMatchDataCell(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.use_match_data_cell_layout, this, true);

        autoInjectAllFields();

        // The colour is parsed as ARGB with zero alpha, so the main view is fully transparent and
        // whatever lies behind the cell shows through.
        mainView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public void setMatchData(UserMatchDataService.UserMatchDataResult matchData) {
        // A null result leaves every view as it was; no placeholder text is set.
        if (matchData != null) {
            // The font is applied again on every call, and only to the number views.
            TextStyleUtils.setSFUDinEngschrift(context, tvSheng);
            TextStyleUtils.setSFUDinEngschrift(context, tvFu);
            TextStyleUtils.setSFUDinEngschrift(context, tvPing);
            // Appending "" turns the value into its text form, so 12 becomes "12".
            tvSheng.setText(matchData.winCount + "");
            tvFu.setText(matchData.failCount + "");
            tvPing.setText(matchData.tieCount + "");


            // Order: attack, spirit, defense, strength, skill, vitality
            int[] abilityResources = new int[6];
            abilityResources[0] = matchData.attack;
            abilityResources[1] = matchData.spirit;
            abilityResources[2] = matchData.defense;
            abilityResources[3] = matchData.strength;
            abilityResources[4] = matchData.skill;
            abilityResources[5] = matchData.vitality;
            // The chart receives values in the order of the array assignments above, so swapping
            // two assignments swaps the values in those positions.
            abilityView.setRealData(abilityResources);

            TextStyleUtils.setSFUDinEngschrift(context, tvAge);
            TextStyleUtils.setSFUDinEngschrift(context, tvWeight);
            TextStyleUtils.setSFUDinEngschrift(context, tvHeight);
            TextStyleUtils.setSFUDinEngschrift(context, tvArmspan);
            tvAge.setText(matchData.age + "");
            tvWeight.setText(matchData.weight + "");
            tvHeight.setText(matchData.height + "");
            tvArmspan.setText(matchData.armspan + "");
        }
    }
}
