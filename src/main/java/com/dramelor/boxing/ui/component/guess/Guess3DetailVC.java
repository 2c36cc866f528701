/*
 * Shows a three-match score guessing page for one guess id, lets the user pick scores for all
 * three matches and places one combined bet. Data comes in from two requests. The guess detail
 * drives setData and the three cells, while the wallet only supplies the balance shown in the bet
 * dialog. Picked scores live in nine shared fields: the cells' callback and results from the
 * per-match detail page write them, a bet-success event clears them, and payBet reads all nine.
 * Tapping bet opens GuessDialog, whose dismiss callback calls payBet, and a successful bet moves
 * on to the success page.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.guess.param.Guess3BetDto;
import com.dramelor.boxing.ui.component.guess.result.Guess3DetailResult;
import com.dramelor.boxing.ui.component.guess.result.Guess3SuccessResult;
import com.dramelor.boxing.ui.component.guess.view.Guess3DetailViewCell;
import com.dramelor.boxing.ui.component.guess.view.GuessDouView;
import com.dramelor.boxing.ui.component.guess.vo.EventBusBetting3OK;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.GuessDialog;
import com.dramelor.boxing.ui.dialog.ShareDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Guess3DetailVC extends BaseActivity implements GuessDialog.GuessDialogDismissListener, Guess3DetailViewCell.G3DetailsCallback {


    /**
     * Starts this page; the id and title go under the "MatchId" and "MatchTitle" keys that
     * onCreate reads back.
     */
    public static void startVC(Context context, int matchId, String matchTitle) {
        Intent intent = new Intent(context, Guess3DetailVC.class);
        intent.putExtra("MatchId", matchId);
        intent.putExtra("MatchTitle", matchTitle);
        context.startActivity(intent);
    }

    @BindView(R.id.guess_3_details_title)
    TextView titleTime;

    @BindView(R.id.guess_3_details_status)
    TextView status;

    @BindView(R.id.guess_detail_record)
    TextView recordBtn;

    @BindView(R.id.guetail_red_data)
    GuessDouView douView;

    @BindView(R.id.guess_3_detail_1_data)
    Guess3DetailViewCell bet1;
    @BindView(R.id.guess_3_detail_2_data)
    Guess3DetailViewCell bet2;
    @BindView(R.id.guess_3_detail_3_data)
    Guess3DetailViewCell bet3;

    @BindView(R.id.guess_3_btn_bet)
    TextView btnBet;

    /**
     * Guess id read from the intent, 0 when the extra is missing; used both for the detail request
     * and as guessId when betting.
     */
    private int matchId;
    private String titles;
    /**
     * Latest detail from the server; null until the first request succeeds, and payBet indexes its
     * matchDetail at 0, 1 and 2.
     */
    Guess3DetailResult data;
    /**
     * Wallet from getFund; while it is null the bet dialog opens without a balance.
     */
    private MyWalletResponseDto myFund = null;

    /**
     * Three values per match: A for the first match, B for the second, C for the third. Null means
     * that match has not been picked yet; the bet button checks only A1, B1 and C1.
     */
    private String scoreA1 = null;
    private String scoreA2 = null;
    private String scoreA3 = null;
    private String scoreB1 = null;
    private String scoreB2 = null;
    private String scoreB3 = null;
    private String scoreC1 = null;
    private String scoreC2 = null;
    private String scoreC3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and the ButterKnife binding must come before setupViews, which already
        // uses recordBtn through the bound fields.
        setContentView(R.layout.guess_3_detail_layout);
        unbind = ButterKnife.bind(this);
        matchId = getIntent().getIntExtra("MatchId", 0);
        titles = getIntent().getStringExtra("MatchTitle");
        setupViews();
        setupListeners();
        customNavBar.titleView.setText(titles);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is loaded when nothing is cached or the cached status is anything other than
        // GUESSING, so returning to an open guess keeps the current data and cells. The wallet is
        // refreshed on every resume so the balance given to the bet dialog follows recharges.
        if (data == null || !"GUESSING".equalsIgnoreCase(data.status)) {
            getGuess3DetailData();
        }
        getFund();
    }


    /**
     * Delivered only while this activity is registered with EventBus. After a login where the
     * account still needs a phone number, it asks the user to complete the account; the dialog's
     * onDismiss path opens the phone binding page and onCancel does nothing.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event != null && event.isLogin() && UserInfo.getInstance().getNeedBindPHone()) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    BindPhoneNumberVC.startVC(Guess3DetailVC.this);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The second right-hand nav image becomes the share button that setupListeners wires up.
        customNavBar.rightImg2.setVisibility(View.VISIBLE);
        customNavBar.rightImg2.setImageResource(R.mipmap.icon_share);
        recordBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is the API server address joined with a path for this guess id,
                // e.g. matchId 12 gives the path "/wshare/tripleGuessMatch/12".
                String path = "/wshare/tripleGuessMatch/" + matchId;
                String url = TtsdStringUtils.fullApiUrl(AppDef.getAPIServerAddress(), path);

                ShareDialog shareDialog = new ShareDialog(Guess3DetailVC.this, "http://api.share-host.example/app/boxing.png", "竞猜瓜分百万奖池！拳城出击总决赛撒钱搞事情！", "猜胜负，猜比分，靠实力兑豪礼。", url, new ShareDialog.ShareResultListener() {
                    @Override
                    public void shareSuccess(E_Platform platform) {
                        showToast("分享成功");
                    }
                });
                shareDialog.show();

            }
        });


        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record page opens with type 1 only when isLoginNeedBack returns true.
                if (UserInfo.getInstance().isLoginNeedBack(Guess3DetailVC.this)) {
                    GuessRecordVC.startVC(Guess3DetailVC.this, 1);
                }
            }
        });

        btnBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A match counts as picked when its first value is non-null, so all three matches
                // need a pick before the dialog opens.
                if (scoreA1 == null || scoreB1 == null || scoreC1 == null) {
                    CustomAlertDialog dialog = new CustomAlertDialog(Guess3DetailVC.this, "三场比赛需全部竞猜后才能下注哦！");
                    dialog.show();
                    return;
                }

                GuessDialog guessDialog = new GuessDialog(Guess3DetailVC.this, Guess3DetailVC.this);
                guessDialog.setG3();
                // The balance is passed only once the wallet request has succeeded.
                if (myFund != null) {
                    guessDialog.setMoney(myFund.getCurrentBalance());
                }
                guessDialog.show();
            }
        });
    }

    /**
     * Maps the server status onto the label, badge image, bet button and whether the cells accept
     * input. GUESSING shows the button and the green badge and makes the cells editable. WAIT and
     * open only change the label. Any other status leaves the label empty with the default badge
     * and keeps the button hidden.
     */
    private void setData() {
        if (data != null) {
            String tv = "";
            int imgId = R.mipmap.guess_result_status_2x;
            boolean isGuessing = false;
            btnBet.setVisibility(View.GONE);
            if ("GUESSING".equalsIgnoreCase(data.status)) {
                tv = "竞猜中";
                isGuessing = true;
                btnBet.setVisibility(View.VISIBLE);
                imgId = R.mipmap.guess_result_status_g_2x;
            } else if ("WAIT".equalsIgnoreCase(data.status)) {
                tv = "待开奖";
            } else if ("open".equalsIgnoreCase(data.status)) {
                tv = "已开奖";
            }

            status.setText(tv);
            status.setBackgroundResource(imgId);

            titleTime.setText("截止时间：" + data.expiredTime);
            douView.setData(data.sumAmount, data.sumUsers);
            // Once open, the bean total is labelled as the payout total instead of the plain
            // total.
            if ("open".equalsIgnoreCase(data.status)) {
                douView.setTitlte("赔付总额(拳豆):");
            } else {
                douView.setTitlte("总额(拳豆):");
            }

            // Expects matchDetail to hold at least three entries in match order. If it is shorter
            // or null the exception is swallowed, so cells filled before the failure keep the new
            // data and the rest keep their old content.
            try {
                bet1.setData(1, Guess3DetailVC.this, data.matchDetail.get(0), isGuessing);
                bet2.setData(2, Guess3DetailVC.this, data.matchDetail.get(1), isGuessing);
                bet3.setData(3, Guess3DetailVC.this, data.matchDetail.get(2), isGuessing);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Loads the detail for matchId; on success it stores the result in data and redraws, on
     * failure it shows a centred toast with the server message and data keeps its previous value.
     */
    private void getGuess3DetailData() {

        OkHttpUtils.getInstance().getSERVICE().getGuess3Details(matchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Guess3DetailResult>(this, false) {
                    @Override
                    public void onSuccess(Guess3DetailResult models) throws Exception {
                        super.onSuccess(models);
                        data = models;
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
     * A failure leaves myFund as it was, so the dialog may show an older balance or none.
     */
    private void getFund() {
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>() {
                    @Override
                    public void onSuccess(MyWalletResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        myFund = dto;
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);

                    }
                });
    }


    /**
     * Sends one bet covering all three matches: money is parsed with valueOfInt into betAmount,
     * the nine scores are flattened in match order A1 through C3, and guessId is this page's
     * matchId.
     */
    private void payBet(String team, String money, String betOdds, int id) {
        Guess3BetDto guessBetDto = new Guess3BetDto();
        guessBetDto.betAmount = TtsdStringUtils.valueOfInt(money);
        String[] score = new String[]{scoreA1, scoreA2, scoreA3, scoreB1, scoreB2, scoreB3, scoreC1, scoreC2, scoreC3};
        guessBetDto.scores = score;
        guessBetDto.guessId = matchId;

        OkHttpUtils.getInstance().getSERVICE().postBet3(guessBetDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Guess3SuccessResult>(this, true) {
                    @Override
                    public void onSuccess(Guess3SuccessResult bean) throws Exception {
                        super.onSuccess(bean);
                        // A null success body is replaced by an empty result so the summary can
                        // still be built and shown.
                        if (bean == null) {
                            bean = new Guess3SuccessResult();
                        }

                        bean.matchTitle = titles;

                        // Each summary row pairs a match's red and blue names, taken from
                        // data.matchDetail at 0, 1 and 2, with the scores picked for it; this
                        // relies on data still holding those three entries.
                        Guess3SuccessResult.ScoreVO vo = new Guess3SuccessResult.ScoreVO();
                        vo.redName = data.matchDetail.get(0).matchRedName;
                        vo.blueName = data.matchDetail.get(0).matchBlueName;
                        vo.socre1 = scoreA1;
                        vo.socre2 = scoreA2;
                        vo.socre3 = scoreA3;

                        Guess3SuccessResult.ScoreVO vo2 = new Guess3SuccessResult.ScoreVO();
                        vo2.redName = data.matchDetail.get(1).matchRedName;
                        vo2.blueName = data.matchDetail.get(1).matchBlueName;

                        vo2.socre1 = scoreB1;
                        vo2.socre2 = scoreB2;
                        vo2.socre3 = scoreB3;

                        Guess3SuccessResult.ScoreVO vo3 = new Guess3SuccessResult.ScoreVO();
                        vo3.redName = data.matchDetail.get(2).matchRedName;
                        vo3.blueName = data.matchDetail.get(2).matchBlueName;

                        vo3.socre1 = scoreC1;
                        vo3.socre2 = scoreC2;
                        vo3.socre3 = scoreC3;

                        bean.list = new ArrayList<>();
                        bean.list.add(vo);
                        bean.list.add(vo2);
                        bean.list.add(vo3);

                        // The whole summary goes to the success page as a JSON string built with
                        // Gson.
                        Gson gson = new Gson();
                        Betting3SuccessVC.startVC(Guess3DetailVC.this, gson.toJson(bean));

                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);

                        // Code 20 is handled as an insufficient balance, and the dialog's
                        // onDismiss opens the recharge page; every other code shows the server
                        // message.
                        if (20 == code) {
                            CustomAlertDialog dialog = new CustomAlertDialog(Guess3DetailVC.this, null, "您的余额不足，请先充值哦！", "取消", "去充值", new DialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    RechargeFirstActivity.startActivity(Guess3DetailVC.this);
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
     * GuessDialog's dismiss callback, carrying the entered amount; it starts payBet.
     */
    @Override
    public void onDismiss(String team, String money, String betOdds, int id) {
        payBet(team, money, betOdds, id);

    }

    @Override
    public void onCancel() {

    }

    /**
     * Called by a cell with its index 1 to 3 and the three picked values. It stores them in that
     * match's fields and hands them back to the same cell. Other indexes are ignored.
     */
    @Override
    public void g3Callback(int index, String v1, String v2, String v3) {
        switch (index) {
            case 1:
                scoreA1 = v1;
                scoreA2 = v2;
                scoreA3 = v3;
                bet1.setSelectedData(scoreA1, scoreA2, scoreA3);
                break;
            case 2:
                scoreB1 = v1;
                scoreB2 = v2;
                scoreB3 = v3;
                bet2.setSelectedData(scoreB1, scoreB2, scoreB3);
                break;
            case 3:
                scoreC1 = v1;
                scoreC2 = v2;
                scoreC3 = v3;
                bet3.setSelectedData(scoreC1, scoreC2, scoreC3);
                break;
            default:

                break;

        }
    }


    /**
     * Opens the per-match detail page with the match's current three picks (null where unpicked,
     * all null for an unknown page) and puts pageNum under "From" so the result can be routed
     * back. Request code 2000 is matched in onActivityResult.
     */
    @Override
    public void g3OnClickInnerDetails(int pageNum, int innerId, String innerTitle) {
        String[] score = new String[3];

        switch (pageNum) {
            case 1:
                score[0] = scoreA1;
                score[1] = scoreA2;
                score[2] = scoreA3;
                break;
            case 2:
                score[0] = scoreB1;
                score[1] = scoreB2;
                score[2] = scoreB3;
                break;

            case 3:
                score[0] = scoreC1;
                score[1] = scoreC2;
                score[2] = scoreC3;
                break;
            default:
                break;
        }

        Intent intent = new Intent(this, Guess3InnerEachDetailVC.class);
        intent.putExtra("InnerMatchId", innerId);
        intent.putExtra("InnerMatchTitle", innerTitle);
        intent.putExtra("ScoreValue", score);
        intent.putExtra("From", pageNum);
        startActivityForResult(intent, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2001 for request 2000 is applied. The returned "From" (default 1)
        // selects which match's fields are overwritten, and the returned array needs at least
        // three entries. The parameter named data here is the result intent, not the detail field.
        if (requestCode == 2000 && resultCode == 2001) {
            String[] changeStr = data.getStringArrayExtra("ScoreValue");
            int changeFrom = data.getIntExtra("From", 1);
            if (changeStr != null) {
                switch (changeFrom) {
                    case 1:
                        scoreA1 = changeStr[0];
                        scoreA2 = changeStr[1];
                        scoreA3 = changeStr[2];
                        bet1.setSelectedData(scoreA1, scoreA2, scoreA3);
                        break;
                    case 2:
                        scoreB1 = changeStr[0];
                        scoreB2 = changeStr[1];
                        scoreB3 = changeStr[2];
                        bet2.setSelectedData(scoreB1, scoreB2, scoreB3);
                        break;
                    case 3:
                        scoreC1 = changeStr[0];
                        scoreC2 = changeStr[1];
                        scoreC3 = changeStr[2];
                        bet3.setSelectedData(scoreC1, scoreC2, scoreC3);
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * A successful bet event clears all nine picks and reloads the detail, so the page starts
     * without selections.
     */
    @Subscribe
    public void onEventBusBetting3OK(EventBusBetting3OK event) {
        scoreA1 = null;
        scoreA2 = null;
        scoreA3 = null;
        scoreB1 = null;
        scoreB2 = null;
        scoreB3 = null;
        scoreC1 = null;
        scoreC2 = null;
        scoreC3 = null;
        getGuess3DetailData();
    }
}
