/*
 * Shows the detail of one inner match in a three-round guess and lets the user bet on it. On
 * creation it reads the match id, title, any chosen scores and an origin flag from the launching
 * intent, then requests the match detail and the wallet balance in parallel. Each response updates
 * the shared fields data and myFund, and the UI is redrawn from them. The bet button leads either
 * to a betting dialog that fills scores or to an inner dialog that returns those scores to the
 * caller. A separate dismiss callback posts the bet and then reloads both requests.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.guess.param.Guess3BetDto;
import com.dramelor.boxing.ui.component.guess.result.Guess3InnerResult;
import com.dramelor.boxing.ui.component.guess.result.Guess3SuccessResult;
import com.dramelor.boxing.ui.component.guess.view.Guess3InnerView;
import com.dramelor.boxing.ui.component.guess.view.GuessView;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.userinfo.vc.UserInfoVC;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.Guess3BettingDialog;
import com.dramelor.boxing.ui.dialog.Guess3InnerDialog;
import com.dramelor.boxing.ui.dialog.GuessDialog;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Guess3InnerEachDetailVC extends BaseActivity implements Guess3InnerDialog.G3InnerDialogListener, GuessDialog.GuessDialogDismissListener{

    @BindView(R.id.guess_victory_status)
    TextView status;
    @BindView(R.id.guess_victory_top_title)
    TextView topTitle;
    @BindView(R.id.guess_detail_red_head)
    ImageView redHead;
    @BindView(R.id.guess_detail_red_name)
    TextView redName;
    @BindView(R.id.guess_detail_blue_head)
    ImageView blueHead;
    @BindView(R.id.guess_detail_blue_name)
    TextView blueName;
    @BindView(R.id.guess_detail_3_inner_score_view)
    Guess3InnerView g3InnerView;
    @BindView(R.id.guess_detail_red_data)
    GuessView redView;
    @BindView(R.id.guess_detail_blue_data)
    GuessView blueView;
    @BindView(R.id.guess_3_btn_bet)
    TextView betBtn;
    @BindView(R.id.guess_victory_red_tag)
    ImageView redTag;
    @BindView(R.id.guess_victory_blue_tag)
    ImageView blueTag;
    @BindView(R.id.guess_victory_red_win)
    ImageView redWin;
    @BindView(R.id.guess_victory_blue_win)
    ImageView blueWin;

    Guess3InnerResult data;

    private int matchId;
    private MyWalletResponseDto myFund = null;
    private String[] scores;

    private int from = 1;

    /**
     * Only the id and title are put in the intent, so an activity started this way reads scores as
     * null and from as 1.
     */
    public static void startVC(Context context, int matchId, String title) {
        Intent intent = new Intent(context, Guess3InnerEachDetailVC.class);
        intent.putExtra("InnerMatchId", matchId);
        intent.putExtra("InnerMatchTitle", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_3_inner_each_detail_layout);
        unbind = ButterKnife.bind(this);

        // A missing id falls back to 0, and that value is sent unchanged to the detail request.
        matchId = getIntent().getIntExtra("InnerMatchId", 0);
        String title = getIntent().getStringExtra("InnerMatchTitle");
        scores = getIntent().getStringArrayExtra("ScoreValue");
        from = getIntent().getIntExtra("From", 1);

        // Views and listeners are set up before the two requests start, so the callbacks always
        // find bound views and a ready button.
        setupViews();
        setupListeners();
        customNavBar.titleView.setText(title);
        // The two requests may finish in either order, so both setData and getFund handle the case
        // where the other result is still missing.
        getFund();
        getGuessDetailData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        g3InnerView.setVisibility(View.GONE);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        redHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    UserInfoVC.startActivity(Guess3InnerEachDetailVC.this, data.guessMatchData.redPlayerId);
                }
            }
        });

        blueHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    UserInfoVC.startActivity(Guess3InnerEachDetailVC.this, data.guessMatchData.bluePlayerId);
                }
            }
        });

        betBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no chosen scores the betting dialog opens first. Once scores exist, the
                // inner dialog opens with them.
                if (scores == null || TextUtils.isEmpty(scores[0])) {
                    showBetting();
                } else {
                    Guess3InnerDialog dialog = new Guess3InnerDialog(Guess3InnerEachDetailVC.this, Guess3InnerEachDetailVC.this);
                    dialog.setData(scores);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Runs as an EventBus subscriber. After a login that still needs a phone number bound, a
     * prompt is shown, and its onDismiss callback opens the bind-phone screen.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event != null && event.isLogin() && UserInfo.getInstance().getNeedBindPHone()) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "",
                    "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    BindPhoneNumberVC.startVC(Guess3InnerEachDetailVC.this);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    private void setData() {
        if (data != null) {

            // Scores passed in by the caller only reach the score view when the match is past the
            // GUESSING stage.
            if (scores != null) {
                if (!"GUESSING".equalsIgnoreCase(data.guessMatchData.status)) {
                    g3InnerView.setVisibility(View.VISIBLE);
                    g3InnerView.setData(scores[0], scores[1], scores[2]);
                }
            }

            String tv = "";
            int imgId = R.mipmap.guess_result_status_2x;
            betBtn.setVisibility(View.GONE);
            // Status matching ignores case. GUESSING shows the bet button and the alternate status
            // image, "wait" and "open" keep the default image, and any other status leaves empty
            // text.
            if ("GUESSING".equalsIgnoreCase(data.guessMatchData.status)) {
                tv = "竞猜中";
                betBtn.setVisibility(View.VISIBLE);
                imgId = R.mipmap.guess_result_status_g_2x;
            } else if ("wait".equalsIgnoreCase(data.guessMatchData.status)) {
                tv = "待开奖";
            } else if ("open".equalsIgnoreCase(data.guessMatchData.status)) {
                tv = "已开奖";
            }

            blueWin.setVisibility(View.GONE);
            redWin.setVisibility(View.GONE);
            redTag.setVisibility(View.VISIBLE);
            blueTag.setVisibility(View.VISIBLE);
            // When the match is open, only "Red" in any case marks red as winner. Any other winner
            // value, null included, shows the blue win badge, and both side tags are hidden.
            if ("open".equalsIgnoreCase(data.guessMatchData.status)) {
                if ("Red".equalsIgnoreCase(data.guessMatchData.winner)) {
                    redWin.setVisibility(View.VISIBLE);
                } else {
                    blueWin.setVisibility(View.VISIBLE);
                }
                redTag.setVisibility(View.GONE);
                blueTag.setVisibility(View.GONE);
            }

            // The view is reset here so that, whenever the status is not GUESSING, it ends up
            // showing the server's three round values.
            g3InnerView.setVisibility(View.GONE);
            if (!"GUESSING".equalsIgnoreCase(data.guessMatchData.status)) {

                g3InnerView.setVisibility(View.VISIBLE);
                g3InnerView.setData(data.guessMatchData.roundOne, data.guessMatchData.roundTwo, data.guessMatchData.roundThree);
            }


            status.setText(tv);
            status.setBackgroundResource(imgId);

            topTitle.setText("比赛时间:" + data.guessMatchData.startedTime);

            redName.setText(data.guessMatchData.redName);
            blueName.setText(data.guessMatchData.blueName);

            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.guessMatchData.redAvatar), redHead, R.mipmap.guess_miss_img_2x, 0);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.guessMatchData.blueAvatar), blueHead, R.mipmap.guess_miss_img_2x, 0);

            // Until the wallet arrives, both sides are drawn with a balance of "0". getFund
            // redraws them with the real balance later.
            String money = "0";
            if (myFund != null) {
                money = myFund.getCurrentBalance();
            }

            redView.setDataInner(this, data, true, money);
            blueView.setDataInner(this, data, false, money);
        }
    }

    private void getGuessDetailData() {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks can touch views directly.
        OkHttpUtils.getInstance().getSERVICE()
                .getGuess3InnerDetails(matchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Guess3InnerResult>(this, hasShow) {
                    @Override
                    public void onSuccess(Guess3InnerResult models) throws Exception {
                        super.onSuccess(models);
                        data = models;

                        // The wallet is fetched again if the first wallet request has not
                        // succeeded yet. If that request is still in flight, two wallet calls can
                        // be outstanding.
                        if (myFund == null) {
                            getFund();
                        }

                        setData();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showCenterToast(message);
                    }
                });
    }

    /**
     * The amount string is converted with TtsdStringUtils.valueOfInt, and the guess id is sent as
     * given.
     */
    private void payBet(String team, String money, String betOdds, int id) {
        Guess3BetDto guessBetDto = new Guess3BetDto();
        guessBetDto.betAmount = TtsdStringUtils.valueOfInt(money);
        guessBetDto.guessId = id;
        OkHttpUtils.getInstance().getSERVICE()
                .postBet3(guessBetDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Guess3SuccessResult>(this, true) {
                    @Override
                    public void onSuccess(Guess3SuccessResult o) throws Exception {
                        super.onSuccess(o);

                        showCenterToast("投注成功");
                        // Reloads the detail and the balance so the page reflects the new bet.
                        getGuessDetailData();
                        getFund();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);

                        // Error code 20 is handled as insufficient balance: a dialog offers to
                        // open the recharge screen. Every other code just shows the server
                        // message.
                        if (20 == code) {
                            CustomAlertDialog dialog = new CustomAlertDialog(Guess3InnerEachDetailVC.this, null, "您的余额不足，请先充值哦！", "取消", "去充值", new DialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    RechargeFirstActivity.startActivity(Guess3InnerEachDetailVC.this);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            showCenterToast(message);
                        }

                    }
                });
    }


    /**
     * The wallet result is stored in myFund, where setData later reads its current balance.
     */
    private void getFund() {
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<MyWalletResponseDto>() {
            @Override
            public void onSuccess(MyWalletResponseDto dto) throws Exception {
                super.onSuccess(dto);
                myFund = dto;
                // Skips the redraw once the activity is closing or the wallet body is empty.
                // Before the detail arrives, data passed here can still be null.
                if (!isFinishing() && myFund != null) {
                    redView.setDataInner(Guess3InnerEachDetailVC.this, data, true, myFund.getCurrentBalance());
                    blueView.setDataInner(Guess3InnerEachDetailVC.this, data, false, myFund.getCurrentBalance());
                }
            }

            @Override
            public void onFailure(int code, String message) throws Exception {
                super.onFailure(code, message);
            }
        });

    }


    /**
     * Hands the chosen scores and the origin flag back to the launching activity with result code
     * 2001, then closes this screen.
     */
    @Override
    public void onDismissG3(String[] strings) {
        Intent intent = new Intent(this, Guess3DetailVC.class);
        intent.putExtra("ScoreValue", strings);
        intent.putExtra("From", from);
        setResult(2001, intent);
        finish();
    }

    @Override
    public void onCancelG3() {
        showBetting();
    }

    private void showBetting() {
        // This dialog's from argument shadows the field and is not read. The field is what gets
        // passed to setData below.
        Guess3BettingDialog dialog = new Guess3BettingDialog(Guess3InnerEachDetailVC.this, new Guess3BettingDialog.Guess3DialogDismissListener() {
            @Override
            public void onDismiss(int from, String vs1, String vs2, String vs3) {

                // The array is created with three slots on first use. Afterwards the same array is
                // overwritten in place.
                if (scores == null) {
                    scores = new String[3];
                }

                scores[0] = vs1;
                scores[1] = vs2;
                scores[2] = vs3;

                // Re-enters the bet button handler with the new scores. For example, if vs1 is "2"
                // the inner dialog opens; if vs1 is empty the betting dialog opens again.
                betBtn.performClick();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        // The dialog's data is set after show(), using the two player names joined by " vs ".
        String name = data.guessMatchData.redName + " vs " + data.guessMatchData.blueName;
        dialog.setData(name, from);
    }

    @Override
    public void onDismiss(String team, String money, String betOdds, int id) {
        payBet(team, money, betOdds, id);
    }

    @Override
    public void onCancel() {

    }
}
