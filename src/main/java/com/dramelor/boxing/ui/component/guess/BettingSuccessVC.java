/*
 * Shows a confirmation screen after a single-bout bet, built from the JSON string passed in the
 * Intent's "Str" extra. onCreate parses it into BettingGVResult, binds the views and fills in the
 * fighters, the side bet on, the odds, the time and the amount. Unlike the three-bout screen, it
 * posts no event when it closes.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.result.BettingGVResult;
import com.google.gson.Gson;

public class BettingSuccessVC extends AppBaseActivity {
    @InjectView(id = R.id.betting_success_team)
    private TextView title;
    @InjectView(id = R.id.betting_success_team_red_name)
    private TextView teamRed;
    @InjectView(id = R.id.betting_success_team_blue_name)
    private TextView teamBlue;
    @InjectView(id = R.id.betting_success_time)
    private TextView time;
    @InjectView(id = R.id.betting_success_team_1)
    private TextView teamWin;
    @InjectView(id = R.id.betting_success_team_peilv)
    private TextView peiLv;
    @InjectView(id = R.id.betting_success_team_money)
    private TextView money;

    @InjectView(id = R.id.betting_success_btn)
    private TextView btn;

    /**
     * The success JSON travels as an Intent extra and is read back under the same "Str" key in
     * onCreate.
     */
    public static void startVC(Context context,String successStr){
        Intent intent = new Intent(context,BettingSuccessVC.class);
        intent.putExtra("Str",successStr);
        context.startActivity(intent);
    }
    private BettingGVResult result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bttting_success_layout);
        String json = getIntent().getStringExtra("Str");
        Gson gson = new Gson();
        // Yields null when the extra is absent, in which case every field keeps its layout text.
        result = gson.fromJson(json,BettingGVResult.class);
        // Called after setContentView so that autoInjectAllFields can bind the views before they
        // are set.
        setupViews();
        setupListeners();
        if (result!=null){
            title.setText(result.title);
            teamRed.setText(result.redName+"(红方)");
            teamBlue.setText(result.blueName+"(蓝方)");
            time.setText(result.betTime);
            // Defaults to blue, so any betSite other than "red" in any letter case, including
            // null, shows a blue win.
            String winStr = "蓝方胜";
            if ("red".equalsIgnoreCase(result.betSite)){
                winStr = "红方胜";
            }
            teamWin.setText(winStr);
            // Appends a note that the odds in force when guessing closes are the ones that count.
            peiLv.setText(result.betOdds+" (以竞猜结束时的赔率为准)");
            money.setText(StringUtils.currencyFormatUniform(result.betAmount)+"拳豆");

        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        customNavBar.titleView.setText("下注成功");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list with 0, where the three-bout screen passes 1.
                GuessRecordVC.startVC(BettingSuccessVC.this,0);
                finish();
            }
        });
    }
}
