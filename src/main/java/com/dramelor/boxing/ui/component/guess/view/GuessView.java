/*
 * Shows one side of a match guess, red or blue: its odds, win badge, progress bar, a vote button,
 * and the boxer's record and ability chart. Callers fill it with setData for a GuessDetailResult
 * or setDataInner for a Guess3InnerResult. Both store the callback, side and money that onClick
 * later hands to a GuessDialog. onClick reads only result, so only data passed through setData
 * lets the button open the dialog. Bindings are cleared on detach and restored on attach or on the
 * next setData or setDataInner call.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.TextStyleUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.guess.result.Guess3InnerResult;
import com.dramelor.boxing.ui.component.guess.result.GuessDetailResult;
import com.dramelor.boxing.ui.component.guess.vo.BoxerVO;
import com.dramelor.boxing.ui.dialog.GuessDialog;

public class GuessView extends FrameLayout {

    @BindView(R.id.guess_peilv)
    TextView peilv;
    @BindView(R.id.guess_win_img)
    ImageView winImg;
    @BindView(R.id.guess_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.guess_victory_odds_progress)
    RelativeLayout progressView;
    @BindView(R.id.guess_detail_vote_btn)
    TextView btn;
    @BindView(R.id.guess_win_tv)
    TextView winTv;
    @BindView(R.id.guess_view_sheng)
    TextView sheng;
    @BindView(R.id.guess_view_ping)
    TextView ping;
    @BindView(R.id.guess_view_fu)
    TextView fu;
    @BindView(R.id.guess_view_age)
    TextView age;
    @BindView(R.id.guess_view_hight)
    TextView hight;
    @BindView(R.id.guess_view_kg)
    TextView weight;
    @BindView(R.id.guess_view_hand)
    TextView hand;
    @BindView(R.id.guess_detail_ability_red_view)
    AbilityView abilityView;
    @BindView(R.id.guess_progress_bar_percent)
    TextView percent;

    Context mContext;
    View mContentView;
    private Unbinder unbind;

    /**
     * Holds the last detail passed to setData; onClick takes the match id and odds from it.
     */
    GuessDetailResult result;
    /**
     * Selects which side's odds, percent, boxer and colours are used, both when drawing and when
     * onClick builds the dialog.
     */
    boolean isRed = false;
    GuessDialog.GuessDialogDismissListener callback;

    /**
     * Holds the money forwarded to the dialog as text; it stays "0" until a setter replaces it.
     */
    private String myMoney = "0";

    public GuessView(@NonNull Context context) {
        this(context, null);
    }

    public GuessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.guess_view_cell_layout, this, true);
        unbind = ButterKnife.bind(this);
    }

    @OnClick(R.id.guess_detail_vote_btn)
    public void onClick() {

        // Returns unless the login check on UserInfo passes, so a user that check rejects gets no
        // dialog.
        if(!UserInfo.getInstance().isLoginNeedBack(mContext)){
            return;
        }

        // the dialog needs the match id and odds from the detail result
        if(result == null || result.guessMatchData == null){
            return;
        }

        // Passes the stored callback, the side string, the match id and that side's odds, turned
        // into a String by concatenating with "", to the dialog.
        GuessDialog dialog = new GuessDialog(mContext, callback);
        if (isRed) {
            dialog.setData("RED", result.guessMatchId, "" + result.guessMatchData.redOdds);
        } else {
            dialog.setData("BLUE", result.guessMatchId, "" + result.guessMatchData.blueOdds);
        }
        dialog.setMoney(myMoney);
        dialog.show();
    }

    /**
     * Saves the fields before the null check, so even a null result replaces the old one and a
     * later onClick then does nothing. The red side sets the bar's secondary progress from
     * redPercent, while the blue side sets the primary progress from bluePercent. Winner names are
     * compared ignoring case.
     */
    public void setData(GuessDialog.GuessDialogDismissListener callback, GuessDetailResult data, boolean isRed,String money) {
        bindIfNeeded();
        this.callback = callback;
        this.result = data;
        this.isRed = isRed;
        this.myMoney = money;
        if(data == null || data.guessMatchData == null){
            return;
        }

        BoxerVO boxerVO = null;
        if (isRed) {
            if ("red".equalsIgnoreCase(result.guessMatchData.winner)) {
                winImg.setVisibility(View.VISIBLE);
                winImg.setBackgroundResource(R.mipmap.guess_red_win_2x);
            } else {
                winImg.setVisibility(View.GONE);
            }
            winTv.setText("红方胜");
            peilv.setText(result.guessMatchData.redOdds);

            progressBar.setSecondaryProgress(result.guessMatchData.redPercent);

        } else {
            if ("blue".equalsIgnoreCase(result.guessMatchData.winner)) {
                winImg.setVisibility(View.VISIBLE);
                winImg.setBackgroundResource(R.mipmap.guess_blue_win_2x);
            } else {
                winImg.setVisibility(View.GONE);
            }
            winTv.setText("蓝方胜");
            peilv.setText(result.guessMatchData.blueOdds);

            progressBar.setProgress(result.guessMatchData.bluePercent);
        }

        if (isRed) {
            boxerVO = result.redBoxer;
            btn.setBackgroundColor(getResources().getColor(R.color.cE63232));
        } else {
            boxerVO = result.blueBoxer;
            btn.setBackgroundColor(getResources().getColor(R.color.c1F6FE6));
        }
        // Shows the vote button only while status equals "GUESSING" ignoring case; any other
        // status, including null, hides it.
        if("GUESSING".equalsIgnoreCase(result.guessMatchData.status)){
            btn.setVisibility(View.VISIBLE);
        }else {
            btn.setVisibility(View.GONE);
        }

        // If the boxer is missing, the record, stats and chart from an earlier call stay in place.
        if (boxerVO != null) {
            TextStyleUtils.setSFUDinEngschrift(mContext, sheng);
            TextStyleUtils.setSFUDinEngschrift(mContext, ping);
            TextStyleUtils.setSFUDinEngschrift(mContext, fu);
            TextStyleUtils.setSFUDinEngschrift(mContext, age);
            TextStyleUtils.setSFUDinEngschrift(mContext, weight);
            TextStyleUtils.setSFUDinEngschrift(mContext, hight);
            TextStyleUtils.setSFUDinEngschrift(mContext, hand);

            sheng.setText(boxerVO.winCount);
            ping.setText(boxerVO.tieCount);
            fu.setText(boxerVO.failCount);
            // Passes six values to the chart in a fixed order: attack, spirit, defense, strength,
            // skill, vitality.
            abilityView.setRealData(new int[]{boxerVO.attack, boxerVO.spirit, boxerVO.defense, boxerVO.strength, boxerVO.skill, boxerVO.vitality});
            age.setText(boxerVO.age);
            // Only the weight passes through TtsdStringUtils.delPoint00 before display; the other
            // stats are set as received.
            weight.setText(TtsdStringUtils.delPoint00(boxerVO.weight));
            hight.setText(boxerVO.height);
            hand.setText(boxerVO.armspan);
        }

    }

    public void setMoney(String money){
        this.myMoney = money;
    }

    /**
     * Holds the last data passed to setDataInner; onClick does not read it.
     */
    Guess3InnerResult resultInner;

    /**
     * Hides the progress block and the vote button before the null check, so both stay hidden
     * whatever the data. It then draws winner, odds and boxer stats the same way setData does, but
     * sets no button colour.
     */
    public void setDataInner(GuessDialog.GuessDialogDismissListener callback, Guess3InnerResult data, boolean isRed,String money) {
        bindIfNeeded();
        this.callback = callback;
        this.resultInner = data;
        this.isRed = isRed;
        this.myMoney = money;
        progressView.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);

        if(data == null || data.guessMatchData == null){
            return;
        }
        BoxerVO boxerVO = null;
        if (isRed) {
            if ("red".equalsIgnoreCase(resultInner.guessMatchData.winner)) {
                winImg.setVisibility(View.VISIBLE);
                winImg.setBackgroundResource(R.mipmap.guess_red_win_2x);
            } else {
                winImg.setVisibility(View.GONE);
            }
            winTv.setText("红方胜");
            peilv.setText(resultInner.guessMatchData.redOdds);

            progressBar.setSecondaryProgress(resultInner.guessMatchData.redPercent);

        } else {
            if ("blue".equalsIgnoreCase(resultInner.guessMatchData.winner)) {
                winImg.setVisibility(View.VISIBLE);
                winImg.setBackgroundResource(R.mipmap.guess_blue_win_2x);
            } else {
                winImg.setVisibility(View.GONE);
            }
            winTv.setText("蓝方胜");
            peilv.setText(resultInner.guessMatchData.blueOdds);

            progressBar.setProgress(resultInner.guessMatchData.bluePercent);
        }

        if (isRed) {
            boxerVO = resultInner.redBoxerData;
        } else {
            boxerVO = resultInner.blueBoxerData;
        }

        if (boxerVO != null) {
            TextStyleUtils.setSFUDinEngschrift(mContext, sheng);
            TextStyleUtils.setSFUDinEngschrift(mContext, ping);
            TextStyleUtils.setSFUDinEngschrift(mContext, fu);
            TextStyleUtils.setSFUDinEngschrift(mContext, age);
            TextStyleUtils.setSFUDinEngschrift(mContext, weight);
            TextStyleUtils.setSFUDinEngschrift(mContext, hight);
            TextStyleUtils.setSFUDinEngschrift(mContext, hand);

            sheng.setText(boxerVO.winCount);
            ping.setText(boxerVO.tieCount);
            fu.setText(boxerVO.failCount);
            abilityView.setRealData(new int[]{boxerVO.attack, boxerVO.spirit, boxerVO.defense, boxerVO.strength, boxerVO.skill, boxerVO.vitality});
            age.setText(boxerVO.age);
            weight.setText(TtsdStringUtils.delPoint00(boxerVO.weight));
            hight.setText(boxerVO.height);
            hand.setText(boxerVO.armspan);
        }

    }

    /**
     * Restores the bindings when a detach has cleared them; without this, setData on a detached
     * view would dereference null fields.
     */
    private void bindIfNeeded() {
        if (unbind == null) {
            unbind = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the reference before unbinding, so if unbind throws, a later detach will not call
        // the same Unbinder again. The exception is logged and swallowed.
        try {
            if(unbind != null){
                Unbinder old = unbind;
                unbind = null;
                old.unbind();
            }
        } catch (Exception e) {
            DebugLog.e("GuessView"," ButterKnife.unbind(this)出错了");
            e.printStackTrace();
        }
    }
}
