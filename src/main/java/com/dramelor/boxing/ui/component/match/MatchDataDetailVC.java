/*
 * Shows one player's statistics for one match and lets the viewer like or tip that player. The
 * match and player ids arrive as Intent extras set by startVC; onCreate reads them, and initView
 * starts two requests at once, one for the wallet balance and one for the match data. When the
 * match data arrives, setData fills the stat views, adds one video view per clip and builds four
 * fragments from Gson-serialised parts of the result, showing the first; the four tab buttons then
 * swap between those fragments. Liking and tipping first pass a login check, and a tip is sent
 * only when the shared wallet balance covers it.
 */
package com.dramelor.boxing.ui.component.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.request.UserPraiseRequestDto;
import com.dramelor.boxing.common.network.model.request.UserRewardRequestDto;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.base.BaseFragmentVC;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.match.fragment.BoxingFragment;
import com.dramelor.boxing.ui.component.match.fragment.WrestleFragment;
import com.dramelor.boxing.ui.component.match.param.MatchDetailParam;
import com.dramelor.boxing.ui.component.match.result.MatchDetailResult;
import com.dramelor.boxing.ui.component.match.view.VideoFrameLayout;
import com.dramelor.boxing.ui.component.match.vo.VideoVO;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.RewardDialog;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.utils.EaseUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 比赛数据详情vc
 */
public class MatchDataDetailVC extends BaseFragmentVC {
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.match_data_video_container)
    LinearLayout videoContainer;
    @BindView(R.id.match_data_xuhuang)
    TextView xuhuang;
    @BindView(R.id.match_data_dumiao)
    TextView dumiao;
    @BindView(R.id.match_data_zuhedongzuo)
    TextView zuheDongzuo;
    @BindView(R.id.match_data_fangui)
    TextView fangui;
    @BindView(R.id.match_data_loubao)
    TextView loubao;
    @BindView(R.id.match_data_yazhi)
    TextView yazhi;
    @BindView(R.id.match_data_jingong)
    TextView jingong;
    @BindView(R.id.match_data_daji)
    TextView daji;
    @BindView(R.id.match_data_dajilv)
    TextView dajilv;
    @BindView(R.id.match_data_dianzan)
    LinearLayout btnZan;
    @BindView(R.id.match_data_dianzan_img)
    ImageView imgHeart;
    @BindView(R.id.match_data_dashang)
    LinearLayout btnDashang;

    @BindView(R.id.match_data_btn1)
    TextView btn1;
    @BindView(R.id.match_data_btn2)
    TextView btn2;
    @BindView(R.id.match_data_btn3)
    TextView btn3;
    @BindView(R.id.match_data_btn4)
    TextView btn4;
    @BindView(R.id.match_data_framelayout)
    FrameLayout container;

    /**
     * View id of the selected tab button, not an index; 0 until setData selects the first tab.
     */
    private int currentTable;

    /**
     * Match id and player id from the Intent extras, 0 when absent; puid is the target of both
     * praise and tips.
     */
    private int mid;
    private int puid;

    /**
     * Wallet from getFund, null until that request succeeds; used only for the amount shown in the
     * tip dialog.
     */
    private MyWalletResponseDto myFund = null;

    /**
     * Both ids travel as int extras under "MID" and "PUID", the keys onCreate reads back.
     */
    public static void startVC(Context from, int mid, int puid) {
        Intent intent = new Intent(from, MatchDataDetailVC.class);
        intent.putExtra("MID", mid);
        intent.putExtra("PUID", puid);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.match_data_layout);

        // Binding must follow setContentView so the @BindView fields find their views; the
        // returned binder is kept in the inherited unbind field.
        unbind = ButterKnife.bind(this);

        mid = getIntent().getIntExtra("MID", 0);
        puid = getIntent().getIntExtra("PUID", 0);

        initView();
    }

    private void initView() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("比赛数据");
        // The wallet and match requests run in parallel, and nothing orders their replies.
        getFund();
        getGuessDetailData();

        btnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the heart image's own click handling first, whether or not the
                // user turns out to be logged in.
                imgHeart.performClick();

                // Praise is sent only when isLoginNeedBack returns true; the id goes out as a
                // string, so 42 becomes "42".
                if (UserInfo.getInstance().isLoginNeedBack(MatchDataDetailVC.this)) {
                    praiseUser(puid + "");
                }
            }
        });

        btnDashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getInstance().isLoginNeedBack(MatchDataDetailVC.this)) {
                    // The dialog shows "0" until getFund has returned; after that it shows the
                    // balance from that request.
                    String money = "0";
                    if (myFund != null) {
                        money = myFund.getCurrentBalance();
                    }

                    RewardDialog rd = new RewardDialog(MatchDataDetailVC.this) {
                        @Override
                        public void getMoney(final int money) {
                            // The check reads the balance held in UserInfo, not myFund: with a
                            // balance of 50, tipping 50 goes ahead and tipping 100 opens the
                            // recharge prompt instead.
                            double balance = TtsdStringUtils.stringToDouble(UserInfo.getInstance().getMyFund().getCurrentBalance());
                            if (balance >= money){
                                toReward(puid, money);
                            } else {
                                CustomAlertDialog dialog = new CustomAlertDialog(MatchDataDetailVC.this, null
                                        , "您的余额不足，请先充值哦！", "取消", "去充值", new DialogDismissListener() {
                                    // Only the onDismiss callback opens the recharge screen;
                                    // onCancel does nothing.
                                    @Override
                                    public void onDismiss() {
                                        RechargeFirstActivity.startActivity(MatchDataDetailVC.this);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                dialog.show();
                            }
                        }
                    };

                    // setMoney runs after show, passing the balance string chosen above.
                    rd.show();
                    rd.setMoney(money);
                }
            }
        });
    }

    @OnClick({R.id.im_left})
    public void OnClose(){
        finish();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event){
        // Null events are ignored; the bind-phone prompt appears only when the event reports a
        // login and UserInfo says a phone binding is needed.
        if (event == null) return;
        if (event.isLogin() && UserInfo.getInstance().getNeedBindPHone()){
            CustomAlertDialog dialog = new CustomAlertDialog(MatchDataDetailVC.this, ""
                    , "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    // The onDismiss callback opens the bind-phone screen; onCancel leaves the user
                    // on this screen.
                    BindPhoneNumberVC.startVC(MatchDataDetailVC.this);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Replaces whatever fragment sits in the match data frame with f; commit schedules the change
     * rather than applying it at once.
     */
    private void changeFragment(Fragment f){
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.match_data_framelayout, f);
        manager.commit();
    }

    /**
     * Tab fragments for fists, legs, knees and wrestling, all null until setData builds them.
     */
    BoxingFragment boxing1;
    BoxingFragment boxing2;
    BoxingFragment boxing3;
    WrestleFragment wrest;

    @OnClick({R.id.match_data_btn1, R.id.match_data_btn2, R.id.match_data_btn3, R.id.match_data_btn4})
    public void OnClick(View v){
        int id = v.getId();
        // Tapping the tab already shown does nothing, so its fragment is not replaced again.
        if (currentTable == id) return;

        // The fragments are built only together with data, so this guard keeps changeFragment from
        // being given a fragment that does not exist yet.
        if (data == null) return;

        currentTable = id;

        // Every tab is reset to normal height and white1, then the chosen one is stretched to
        // 1.167 times its height and given white2.
        btn1.setScaleY(1f);btn1.setBackgroundColor(getResources().getColor(R.color.white1));
        btn2.setScaleY(1f);btn2.setBackgroundColor(getResources().getColor(R.color.white1));
        btn3.setScaleY(1f);btn3.setBackgroundColor(getResources().getColor(R.color.white1));
        btn4.setScaleY(1f);btn4.setBackgroundColor(getResources().getColor(R.color.white1));

        switch (id){
            case R.id.match_data_btn1:
                changeFragment(boxing1);
                btn1.setScaleY(1.167f);
                btn1.setBackgroundColor(getResources().getColor(R.color.white2));
                break;

            case R.id.match_data_btn2:
                changeFragment(boxing2);
                btn2.setScaleY(1.167f);
                btn2.setBackgroundColor(getResources().getColor(R.color.white2));
                break;

            case R.id.match_data_btn3:
                changeFragment(boxing3);
                btn3.setScaleY(1.167f);
                btn3.setBackgroundColor(getResources().getColor(R.color.white2));
                break;

            case R.id.match_data_btn4:
                changeFragment(wrest);
                btn4.setScaleY(1.167f);
                btn4.setBackgroundColor(getResources().getColor(R.color.white2));
                break;
        }
    }

    /**
     * Last match detail result, set in getGuessDetailData just before setData reads it.
     */
    MatchDetailResult data;
    private void setData(){
        if (this.data != null){
            // Existing video views are removed first so a second call does not add the clips
            // twice.
            videoContainer.removeAllViews();
            ArrayList<VideoVO> videos = this.data.videos;
            if (videos != null && videos.size() > 0){
                for (int i=0; i<videos.size(); i++){
                    VideoFrameLayout item = new VideoFrameLayout(this);
                    item.setData(videos.get(i));
                    videoContainer.addView(item);
                }
            }

            xuhuang.setText(this.data.feint);
            dumiao.setText(this.data.count);
            zuheDongzuo.setText(this.data.combination);
            fangui.setText(this.data.foulWarn);
            loubao.setText(this.data.hug);
            yazhi.setText(this.data.overwhelm);
            jingong.setText(this.data.fullMatchAttack);
            daji.setText(this.data.blow);
            // The rate gets a percent sign: a blowRate of "45" is shown as "45%".
            dajilv.setText(String.format("%s%%", this.data.blowRate));

            Gson gson = new Gson();
            boxing1 = BoxingFragment.newInstance(gson.toJson(this.data.fists));
            // currentTable is set to btn1 as its fragment is shown, so a later tap on btn1 is
            // ignored; the other three fragments are built afterwards and appear only through
            // OnClick.
            this.currentTable = R.id.match_data_btn1;
            changeFragment(boxing1);
            boxing2 = BoxingFragment.newInstance(gson.toJson(this.data.legs));
            boxing3 = BoxingFragment.newInstance(gson.toJson(this.data.knees));
            wrest = WrestleFragment.newInstance(gson.toJson(this.data.wrestle));
        }
    }

    private void getGuessDetailData() {
        MatchDetailParam param = new MatchDetailParam();
        param.mid = mid;
        param.puid = puid;
        OkHttpUtils.getInstance().getSERVICE().postMatchData(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MatchDetailResult>(this, hasShow) {

                    @Override
                    public void onSuccess(MatchDetailResult models) throws Exception {
                        super.onSuccess(models);

                        // The result is kept in data before setData, which reads it from the
                        // field; this also lets OnClick switch tabs.
                        data = models;
                        setData();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    private void praiseUser(String id) {
        UserPraiseRequestDto userPraise = new UserPraiseRequestDto();
        userPraise.setPuid(id);
        OkHttpUtils.getInstance().getSERVICE().praiseUser(userPraise)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(this, true) {

                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        showToast("点赞成功");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    private void toReward(final int puid, final int money) {
        UserRewardRequestDto userRewardRequestDto = new UserRewardRequestDto();
        userRewardRequestDto.setPuid(puid);
        userRewardRequestDto.setMoney(money);
        // Every tip is sent with pay type 3.
        userRewardRequestDto.setPayType(3);
        OkHttpUtils.getInstance().getSERVICE().rewardUser(userRewardRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>(this, true) {

                    @Override
                    public void onSuccess(MyWalletResponseDto o) throws Exception {
                        super.onSuccess(o);

                        // Tips of 100 or more also send a chat text to the player: 100 sends it,
                        // 99 does not.
                        if (money >= 100) {
                            EaseUtil.sendTextMessage(String.valueOf(puid), "送给你" + money + "拳豆，希望我们能成为好朋友！");
                        }

                        showToast("打赏成功");
                        // The returned wallet replaces UserInfo's copy, which the next tip check
                        // reads; myFund keeps its earlier value, so the amount the dialog shows
                        // does not change.
                        UserInfo.getInstance().setMyFund(o);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * Loads the wallet once when the screen starts; on failure only ResponseSubscriber's own
     * handling runs, and myFund stays null.
     */
    private void getFund() {
        OkHttpUtils.getInstance().getSERVICE().
                myWallet(new BasePostParam())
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
}
