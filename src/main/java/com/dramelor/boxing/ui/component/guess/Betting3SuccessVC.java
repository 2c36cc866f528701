/*
 * Shows a confirmation screen after a three-bout bet is placed, rebuilt from a JSON string that
 * the caller passes through the launching Intent. onCreate parses that string into
 * Guess3SuccessResult, binds the views, then fills the header and a three-by-three grid of round
 * scores. In each row, a KO shown in an earlier round makes the later cells use a diagonal-line
 * image instead of the normal cell background. Every way off the screen posts EventBusBetting3OK:
 * the confirm button, the nav-bar back button and the hardware back key.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.result.Guess3SuccessResult;
import com.dramelor.boxing.ui.component.guess.vo.EventBusBetting3OK;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class Betting3SuccessVC extends AppBaseActivity {
    @InjectView(id = R.id.betting_success_team)
    private TextView title;

    @InjectView(id = R.id.betting_success_team_1_left)
    private TextView tv1l;
    @InjectView(id = R.id.betting_success_team_1_right)
    private TextView tv1r;

    @InjectView(id = R.id.betting_success_team_2_left)
    private TextView tv2l;
    @InjectView(id = R.id.betting_success_team_2_right)
    private TextView tv2r;

    @InjectView(id = R.id.betting_success_team_3_left)
    private TextView tv3l;
    @InjectView(id = R.id.betting_success_team_3_right)
    private TextView tv3r;

    @InjectView(id = R.id.guess_3_1_item_1)
    private TextView tv1_1;
    @InjectView(id = R.id.guess_3_1_item_2)
    private TextView tv1_2;
    @InjectView(id = R.id.guess_3_1_item_3)
    private TextView tv1_3;

    @InjectView(id = R.id.guess_3_2_item_1)
    private TextView tv2_1;
    @InjectView(id = R.id.guess_3_2_item_2)
    private TextView tv2_2;
    @InjectView(id = R.id.guess_3_2_item_3)
    private TextView tv2_3;

    @InjectView(id = R.id.guess_3_3_item_1)
    private TextView tv3_1;
    @InjectView(id = R.id.guess_3_3_item_2)
    private TextView tv3_2;
    @InjectView(id = R.id.guess_3_3_item_3)
    private TextView tv3_3;

    @InjectView(id = R.id.betting_success_time)
    private TextView time;
    @InjectView(id = R.id.betting_success_team_money)
    private TextView money;
    @InjectView(id = R.id.betting_success_btn)
    private TextView btn;
    /**
     * Parsed once in onCreate. Null when the "Str" extra is missing, in which case the screen
     * keeps its layout defaults.
     */
    private Guess3SuccessResult bean;

    /**
     * The caller must pass the server's success JSON, which onCreate reads back under the same
     * "Str" key.
     */
    public static void startVC(Context context,String successStr){
        Intent intent = new Intent(context,Betting3SuccessVC.class);
        intent.putExtra("Str",successStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bttting3_success_layout);
        String json = getIntent().getStringExtra("Str");
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing extra leads to the null check below
        // rather than a parse.
        bean = gson.fromJson(json,Guess3SuccessResult.class);
        // Must run before any view is touched below, because setupViews calls autoInjectAllFields,
        // which fills the @InjectView fields.
        setupViews();
        setupListeners();
        if (bean!=null){
            title.setText(bean.matchTitle);
            time.setText(bean.betTime);
            money.setText(StringUtils.currencyFormatUniform(bean.betAmount)+"拳豆");


            // Reads list entries 0, 1 and 2 with no size check, so the parsed list must hold at
            // least three bouts.
            tv1l.setText(bean.list.get(0).redName+"(红方)");
            tv1r.setText(bean.list.get(0).blueName+"(蓝方)");
            tv1_1.setText(bean.list.get(0).socre1);
            tv1_2.setText(bean.list.get(0).socre2);
            tv1_3.setText(bean.list.get(0).socre3);

            // Round one is never struck out, so its cell always gets the plain background.
            tv1_1.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
            // A KO in round one ends the bout, so cells two and three both show the diagonal-line
            // image. For example, socre1 = "KO" strikes out both later cells whatever socre2
            // holds.
            if (!TextUtils.isEmpty(bean.list.get(0).socre1) && bean.list.get(0).socre1.contains("KO")){
                tv1_2.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                tv1_3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            }else {
                tv1_2.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);

                // A knockout in round two ends the bout, so only then does the third cell get the
                // diagonal-line background.
                if (!TextUtils.isEmpty(bean.list.get(0).socre2) && bean.list.get(0).socre2.contains("KO")){
                    tv1_3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                }else {
                    tv1_3.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
            }

            // The second bout follows the same background rules as the first.
            tv2l.setText(bean.list.get(1).redName+"(红方)");
            tv2r.setText(bean.list.get(1).blueName+"(蓝方)");
            tv2_1.setText(bean.list.get(1).socre1);
            // Unlike row one, the first cell's background is set here, between the text calls. The
            // result is the same.
            tv2_1.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
            tv2_2.setText(bean.list.get(1).socre2);
            tv2_3.setText(bean.list.get(1).socre3);

            if (!TextUtils.isEmpty(bean.list.get(1).socre1) && bean.list.get(1).socre1.contains("KO")){
                tv2_2.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                tv2_3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            }else {
                tv2_2.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);

                if (!TextUtils.isEmpty(bean.list.get(1).socre2) && bean.list.get(1).socre2.contains("KO")){
                    tv2_3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                }else {
                    tv2_3.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
            }


            // The third bout uses the same rules again.
            tv3l.setText(bean.list.get(2).redName+"(红方)");
            tv3r.setText(bean.list.get(2).blueName+"(蓝方)");
            tv3_1.setText(bean.list.get(2).socre1);
            tv3_1.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
            tv3_2.setText(bean.list.get(2).socre2);
            tv3_3.setText(bean.list.get(2).socre3);

            if (!TextUtils.isEmpty(bean.list.get(2).socre1) && bean.list.get(2).socre1.contains("KO")){
                tv3_2.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                tv3_3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
            }else {
                tv3_2.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);

                if (!TextUtils.isEmpty(bean.list.get(2).socre2) && bean.list.get(2).socre2.contains("KO")){
                    tv3_3.setBackgroundResource(R.mipmap.g3_cell_xiexian_2x);
                }else {
                    tv3_3.setBackgroundResource(R.drawable.guess_3_bifen_fragment_item_bg);
                }
            }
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

        // Confirming posts the event first, then opens the record list with 1 and closes this
        // screen.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBetting3OK());
                GuessRecordVC.startVC(Betting3SuccessVC.this,1);
                finish();
            }
        });

        // Leaving through the nav bar posts the same event as confirming but opens no record list.
        customNavBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusBetting3OK());
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Posts only on ACTION_DOWN, so one back press, which sends both a down and an up event,
        // posts a single event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventBusBetting3OK());
        }

        // Passing the event on keeps the normal back behaviour, which closes the activity.
        return super.dispatchKeyEvent(event);
    }
}
