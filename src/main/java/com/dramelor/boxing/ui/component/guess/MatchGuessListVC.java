/*
 * Shows a match's guessing screen as two swipeable pages, and both pages are built for the match
 * ID passed in. startVC puts the ID and a display name into the Intent, and onCreate reads them
 * back. setupViews then builds the pages and setupListeners wires the nav bar's right button. That
 * button opens a rules page bundled as a local HTML asset in the in-app web view.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.webview.WebViewNativeVC;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentViewSetting;

public class MatchGuessListVC extends BaseActivity{
    private int matchId;
    @BindView(R.id.flip_view)
    FlipFragmentView flipView;
    public static void startVC(Context context, int matchid,String name) {
        Intent intent = new Intent(context, MatchGuessListVC.class);
        intent.putExtra("MatchID", matchid);
        intent.putExtra("Name",name);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_guess_list_layout);
        unbind = ButterKnife.bind(this);
        // A missing extra gives 0. The ID must be read before setupViews, which passes matchId to
        // both page fragments.
        matchId = getIntent().getIntExtra("MatchID", 0);
        String nameTitle = getIntent().getStringExtra("Name");
        setupViews();
        setupListeners();

        // customNavBar comes from BaseActivity. The title is the name given to startVC. The right
        // button is made visible here, and setupListeners has already attached its click handler.
        customNavBar.titleView.setText(nameTitle);
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("竞猜规则");
    }


    @Override
    protected void setupViews() {
        super.setupViews();

        // Page order follows the addPage calls: the win/lose guess comes first and the three-match
        // streak guess second.
        FlipFragmentViewSetting setting = new FlipFragmentViewSetting();
        setting.addPage("猜胜负", GuessVictoryFragment.getFragment(matchId));
        setting.addPage("三场连猜", Guess3MatchFragment.getFragment(matchId));

        setting.setFragmentManager(getSupportFragmentManager());
        setting.setTitleUnCheckTextColor(getResources().getColor(R.color.c8d8d8d));
        setting.setTitleCheckTextColor(getResources().getColor(R.color.cd1d1d1));
        setting.setBgLineColor(getResources().getColor(R.color.cE63232));
        setting.setBgColor(getResources().getColor(R.color.c1b1b1b));
        setting.setLinesColor(getResources().getColor(R.color.c484848));

        flipView.setViewSettingAndShow(setting, 30);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewNativeVC.startActivity(MatchGuessListVC.this, "file:///android_asset/bettingrule.html");
            }
        });
    }
}
