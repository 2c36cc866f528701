/*
 * Shows one match's betting details and places bets on it. The match id comes from the intent
 * extra that startVC sets. onCreate and onResume both request the match details and the wallet
 * balance, and each response is handled on the main thread. The details go into the field data and
 * the balance into myFund, and the side views are redrawn from both whichever arrives last. A bet
 * starts in GuessDialog, whose onDismiss passes side, amount, odds and id to payBet, and a
 * successful bet opens the success screen with the match title and player names attached.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Platform;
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
import com.dramelor.boxing.ui.component.guess.param.GuessBetDto;
import com.dramelor.boxing.ui.component.guess.param.GuessDetailParam;
import com.dramelor.boxing.ui.component.guess.result.BettingGVResult;
import com.dramelor.boxing.ui.component.guess.result.GuessDetailResult;
import com.dramelor.boxing.ui.component.guess.view.GuessDouView;
import com.dramelor.boxing.ui.component.guess.view.GuessView;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.userinfo.vc.UserInfoVC;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.GuessDialog;
import com.dramelor.boxing.ui.dialog.ShareDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuessDetailVC extends BaseActivity implements GuessDialog.GuessDialogDismissListener {

    @BindView(R.id.guess_detail_red_head)
    ImageView redHead;
    @BindView(R.id.guess_detail_red_name)
    TextView redName;
    @BindView(R.id.guess_detail_red_data)
    GuessView redView;
    @BindView(R.id.guess_detail_blue_head)
    ImageView blueHead;
    @BindView(R.id.guess_detail_blue_name)
    TextView blueName;
    @BindView(R.id.guess_detail_blue_data)
    GuessView blueView;
    @BindView(R.id.guetail_red_data)
    GuessDouView douView;
    @BindView(R.id.guess_detail_record)
    TextView recordBtn;
    @BindView(R.id.guess_victory_top_title)
    TextView topTitle;
    @BindView(R.id.guess_victory_status)
    TextView status;
    @BindView(R.id.guess_victory_red_win)
    ImageView redWin;
    @BindView(R.id.guess_victory_blue_win)
    ImageView blueWin;
    @BindView(R.id.guess_detail_end_time)
    TextView endTime;
    @BindView(R.id.guess_detail_odds_desc)
    TextView oddsDesc;


    /**
     * Match id read from the intent, or 0 when the extra is absent; it is sent as the guess id in
     * requests and also appears in the share path.
     */
    private int matchId;
    /**
     * Last wallet response, null until getFund succeeds; until then setData shows a balance of
     * "0".
     */
    private MyWalletResponseDto myFund = null;

    /**
     * The extra key "MatchId" must match the key onCreate reads.
     */
    public static void startVC(Context context, int matchId) {
        Intent intent = new Intent(context, GuessDetailVC.class);
        intent.putExtra("MatchId", matchId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view and binding must come first, because setupViews and setupListeners use
        // the bound views and the nav bar.
        setContentView(R.layout.guess_detail_layout);
        ButterKnife.bind(this);
        matchId = getIntent().getIntExtra("MatchId", 0);
        setupViews();
        setupListeners();
        getFund();
        getGuessDetailData();

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on a first start both requests go out twice;
        // when the user returns from another screen, such as recharge, these calls refresh the
        // odds and the balance.
        super.onResume();
        getGuessDetailData();
        getFund();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        customNavBar.titleView.setText("竞猜详情");
        customNavBar.rightImg2.setVisibility(View.VISIBLE);

        // Underlines the record link text through its paint flags.
        recordBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For matchId 12 the path is "/wshare/guessMatch/12", which is joined to the API
                // server address to form the shared link.
                String paramUrl = "/wshare/guessMatch/" + matchId;
                String url = TtsdStringUtils.fullApiUrl(AppDef.getAPIServerAddress(), paramUrl);
                ShareDialog shareDialog = new ShareDialog(
                                                GuessDetailVC.this,
                                                "http://api.sharehost.example/app/boxing.png",
                                                "竞猜瓜分百万奖池！拳城出击总决赛撒钱搞事情！",
                                                "猜胜负，猜比分，靠实力兑豪礼。",
                                                url,
                                                new ShareDialog.ShareResultListener() {
                                                    @Override
                                                    public void shareSuccess(E_Platform e_platform) {
                                                        showToast("分享成功");
                                                    }
                                                });
                shareDialog.show();
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record screen opens only when isLoginNeedBack returns true.
                if (UserInfo.getInstance().isLoginNeedBack(GuessDetailVC.this)) {

                    GuessRecordVC.startVC(GuessDetailVC.this);
                }
            }
        });
        redHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Head taps do nothing until the details have loaded, because the player ids come
                // from data.
                if(data != null && data.guessMatchData != null) {
                    UserInfoVC.startActivity(GuessDetailVC.this,data.guessMatchData.redPlayerId);
                }
            }
        });
        blueHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data != null && data.guessMatchData != null) {
                    UserInfoVC.startActivity(GuessDetailVC.this,data.guessMatchData.bluePlayerId);
                }
            }
        });
    }

    /**
     * Latest details response, replaced on each successful request and read by setData, the head
     * listeners, getFund and payBet.
     */
    GuessDetailResult data;

    private void setData() {
        if (data != null) {

            if (data.guessMatchData != null) {
                String tv = "";
                // These defaults apply to any status other than GUESSING: the final-odds label,
                // the start time and the plain status image. Only GUESSING switches to live odds,
                // the deadline and the other image, and an unknown status leaves the status text
                // empty.
                int imgId = R.mipmap.guess_result_status_2x;
                oddsDesc.setText("最终赔率");
                endTime.setText("比赛时间:\n" + data.guessMatchData.startedTime);
                if ("GUESSING".equalsIgnoreCase(data.guessMatchData.status)) {
                    tv = "竞猜中";
                    oddsDesc.setText("实时赔率");
                    endTime.setText("截止时间:\n" + data.guessMatchData.expiredTime);
                    imgId = R.mipmap.guess_result_status_g_2x;
                } else if ("WAIT".equalsIgnoreCase(data.guessMatchData.status)) {
                    tv = "待开奖";
                } else if ("OPEN".equalsIgnoreCase(data.guessMatchData.status)) {
                    tv = "已开奖";
                }

                // The winner is matched case-insensitively, and any other value, null included,
                // hides both win marks.
                if ("red".equalsIgnoreCase(data.guessMatchData.winner)) {
                    redWin.setVisibility(View.VISIBLE);
                    blueWin.setVisibility(View.GONE);
                } else if ("blue".equalsIgnoreCase(data.guessMatchData.winner)) {
                    redWin.setVisibility(View.GONE);
                    blueWin.setVisibility(View.VISIBLE);
                } else {
                    redWin.setVisibility(View.GONE);
                    blueWin.setVisibility(View.GONE);
                }
                status.setText(tv);
                status.setBackgroundResource(imgId);
                topTitle.setText(data.guessMatchData.matchName + "-" + data.guessMatchData.matchType);
                redName.setText(data.guessMatchData.redName);
                blueName.setText(data.guessMatchData.blueName);
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.guessMatchData.redAvatar), redHead, R.mipmap.guess_miss_img_2x, 0);
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.guessMatchData.blueAvatar), blueHead, R.mipmap.guess_miss_img_2x, 0);
                douView.setData(data.guessMatchData.poolAmount, data.guessMatchData.playerCount);
            }

            // The balance defaults to "0" until the wallet has loaded, and getFund redraws both
            // side views once it loads.
            String money = "0";
            if (myFund != null) {
                money = myFund.getCurrentBalance();
            }
            // The boolean tells each view which side it shows: true for red, false for blue.
            redView.setData(GuessDetailVC.this, data, true, money);
            blueView.setData(GuessDetailVC.this, data, false, money);
        }
    }

    /**
     * After a login event, a user flagged as needing a bound phone gets a dialog whose onDismiss
     * opens the phone-binding screen, while onCancel does nothing.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event != null && event.isLogin()) {
            if (UserInfo.getInstance().getNeedBindPHone()) {
                CustomAlertDialog dialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号",
                        "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        BindPhoneNumberVC.startVC(GuessDetailVC.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        }
    }

    private void getGuessDetailData() {
        GuessDetailParam param = new GuessDetailParam();
        param.guessId = matchId;
        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // setData can touch views safely from onSuccess.
        OkHttpUtils.getInstance().getSERVICE().postGuessDetails(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<GuessDetailResult>(this, hasShow) {
                    @Override
                    public void onSuccess(GuessDetailResult models) throws Exception {
                        super.onSuccess(models);
                        data = models;
                        if (data != null) {
                            // Stamps the requested id onto the result so it travels with data into
                            // the side views.
                            data.guessMatchId = matchId;
                        }
                        // Requests the wallet again when no wallet response has succeeded yet, so
                        // a failed first fetch gets another attempt.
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

    private void payBet(final String team, String money, final String betOdds, final int id) {
        GuessBetDto guessBetDto = new GuessBetDto();
        // The amount string is converted to an int by valueOfInt before it is sent.
        guessBetDto.betAmount = TtsdStringUtils.valueOfInt(money);
        guessBetDto.betSite = team;
        guessBetDto.guessId = id;
        guessBetDto.betOdds = betOdds;

        OkHttpUtils.getInstance().getSERVICE().postBet(guessBetDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BettingGVResult>(this, false) {
                    @Override
                    public void onSuccess(BettingGVResult result) throws Exception {
                        super.onSuccess(result);
                        Gson gson = new Gson();
                        // A null body is replaced with an empty result so the match title and
                        // names can still be attached before the result is passed on as JSON.
                        if (result == null) {
                            result = new BettingGVResult();
                        }
                        result.title = data.guessMatchData.matchName + "-" + data.guessMatchData.matchType;
                        result.redName = data.guessMatchData.redName;
                        result.blueName = data.guessMatchData.blueName;
                        BettingSuccessVC.startVC(GuessDetailVC.this, gson.toJson(result));
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Code 20 gets a dialog whose onDismiss opens the recharge screen; any
                        // other failure shows the server's message as a toast.
                        if (20 == code) {
                            CustomAlertDialog dialog = new CustomAlertDialog(GuessDetailVC.this, null, "您的余额不足，请先充值哦！", "取消", "去充值", new DialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    RechargeFirstActivity.startActivity(GuessDetailVC.this);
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

    private void getFund() {
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>() {
                    @Override
                    public void onSuccess(MyWalletResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        myFund = dto;
                        // Skips the view updates once the activity is finishing or the wallet body
                        // is empty. Here data may still be null if the wallet response comes back
                        // before the details.
                        if (!isFinishing() && myFund != null) {
                            redView.setData(GuessDetailVC.this, data, true, myFund.getCurrentBalance());
                            blueView.setData(GuessDetailVC.this, data, false, myFund.getCurrentBalance());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void onDismiss(String team, String money, String betOdds, int id) {
        payBet(team, money, betOdds, id);
    }

    @Override
    public void onCancel() {

    }
}
