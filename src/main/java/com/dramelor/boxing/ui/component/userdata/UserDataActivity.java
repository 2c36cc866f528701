/*
 * Shows the profile page of the user whose id comes from the "puid" intent extra.
 * UserDataPresenter loads the profile, rewards and praises, and reports back through showData,
 * rewardSuccess, praiseSuccess and showResultToast. Two fragments share the fl_user container: the
 * radio group hides one and shows the other, and reaching the bottom of the scroll view pages the
 * main-info fragment. getFund loads the wallet once into myFund, which supplies the amount preset
 * in the reward dialog. The profile kept from showData is updated in place after a reward or
 * praise, so the counters change without a reload.
 */
package com.dramelor.boxing.ui.component.userdata;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.menu.fragment.me.supporter.SupporterFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.supporter.SupporterPresenter;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.userdata.usermaininfo.UserMainInfoFragment;
import com.dramelor.boxing.ui.component.userdata.usermaininfo.UserMainInfoPresenter;
import com.dramelor.boxing.ui.component.userinfo.vc.UserInfoVC;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.RewardDialog;
import com.dramelor.boxing.ui.widghts.BottomScrollView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.DemoHelper;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.hyphenate.chatuidemo.utils.EaseUtil;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserDataActivity extends BaseActivity implements UserDataContract.View {

    private UserDataPresenter userDataPresenter;
    /**
     * Id of the shown user, read once in initData; it is the target of the load, reward and praise
     * calls and the chat user name.
     */
    private long puid;
    private static final int INDEX_MAIN = 0;
    private static final int INDEX_SUPPORT = 1;
    /**
     * index is the tab last picked in the radio group and currentIndex is the tab on screen; both
     * are positions in fragmentList, so INDEX_MAIN and INDEX_SUPPORT must follow that array's
     * order.
     */
    private int index;
    private int currentIndex;

    @BindView(R.id.im_avatar)
    ImageView imAvatar;
    @BindView(R.id.rb_main_user)
    RadioButton rbMainUser;
    @BindView(R.id.rb_supporter)
    RadioButton rbSupporter;
    @BindView(R.id.rg_user)
    RadioGroup rgUser;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_exp)
    TextView tvExp;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rl_data_user)
    RelativeLayout rlDataUser;
    @BindView(R.id.fl_user)
    FrameLayout flUser;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_top)
    FrameLayout tvTop;
    @BindView(R.id.tv_reward_user)
    TextView tvRewardUser;
    @BindView(R.id.tv_praise_user)
    TextView tvPraiseUser;
    @BindView(R.id.ll_reward_praise)
    LinearLayout llReward;
    @BindView(R.id.sv)
    BottomScrollView sv;

    private UserMainInfoFragment mainInfoFragment;
    private SupporterFragment supporterFragment;
    private Fragment[] fragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_user);
        // Binding must come before initData, which writes to the bound views straight away.
        unbind = ButterKnife.bind(this);

        initData();
        getFund();
    }

    private void initData() {
        // The intent must carry extras, and getLong gives 0 when "puid" is missing.
        puid = getIntent().getExtras().getLong("puid");
        // The string form is compared with the logged-in uid, so id 42 must match the uid string
        // "42".
        String strPuid = puid + "";
        userDataPresenter = new UserDataPresenter(this);
        // The request starts before the header views are set up, and its result arrives later
        // through showData.
        userDataPresenter.getInitData(puid);

        tvCenter.setText("TA的资料页");
        tvCenter.setVisibility(View.VISIBLE);
        imRight.setImageResource(R.mipmap.icon_set);
        imRight.setVisibility(View.GONE);

        // own profile: no reward / praise actions
        if(strPuid.equals(UserInfo.getInstance().getUid())){
            llReward.setVisibility(View.GONE);
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments != null && !fragments.isEmpty()){
            // Removes the fragments restored by the fragment manager, which can be present when
            // the activity is recreated.
            FragmentTransaction removeTrx = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    removeTrx.remove(fragment);
                }
            }
            // Committed ahead of the add below so the container is left holding only the new
            // instances.
            removeTrx.commit();
        }
        mainInfoFragment = UserMainInfoFragment.getFragment(puid);
        supporterFragment = SupporterFragment.getFragment(puid);
        // These presenters are built for the fragments and not kept by this activity.
        new UserMainInfoPresenter(mainInfoFragment);
        new SupporterPresenter(supporterFragment);
        // Only the main fragment is added now; the supporter fragment is added on its first
        // selection.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_user, mainInfoFragment).commit();
        fragmentList = new Fragment[]{mainInfoFragment,supporterFragment};
        currentIndex = INDEX_MAIN;

        rgUser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ids other than the two tabs leave index unchanged, so nothing switches.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_main_user: {
                        index = INDEX_MAIN;
                        break;
                    }
                    case R.id.rb_supporter: {
                        index = INDEX_SUPPORT;
                        break;
                    }
                    default:
                        break;
                }
                // Example: while the main tab shows (currentIndex 0), picking supporter sets index
                // 1; fragment 0 is hidden, fragment 1 is added on its first use and shown, and
                // currentIndex becomes 1.
                if (currentIndex != index) {
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    // Hiding and showing go through one transaction, committed after the add and
                    // show are queued on it.
                    trx.hide(fragmentList[currentIndex]);
                    if (!fragmentList[index].isAdded()) {
                        trx.add(R.id.fl_user, fragmentList[index]);
                    }
                    trx.show(fragmentList[index]).commit();
                    currentIndex = index;
                }
            }
        });
        sv.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Uses the last chosen tab, so bottom scrolls on the supporter tab load nothing.
                if(isBottom && index == INDEX_MAIN){
                    mainInfoFragment.loadMore();
                }
            }
        });
    }

    /**
     * Amount of the last successful reward, 0 until one succeeds; toChatThisBody treats any
     * nonzero value as permission to chat.
     */
    private int hasRewardMoney;

    @Override
    public void showData(UserInfoRspDto userInfoResponseDto) {
        // Kept for the chat action and for the counter updates after a reward or praise.
        this.userInfoResponseDto = userInfoResponseDto;

        tvNickname.setText(userInfoResponseDto.getNickName());
        tvLv.setText(userInfoResponseDto.getGradeName());
        tvMoney.setText(userInfoResponseDto.getRewardTotal() + "");
        tvPraiseNum.setText(userInfoResponseDto.getPraiseTotal() + "");
        ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(userInfoResponseDto.getAvatar()), imAvatar, 0);
        // Shows progress as points over target, e.g. 120 and 500 give "120/500".
        tvExp.setText(userInfoResponseDto.getIntegral() +  "/" + userInfoResponseDto.getTargetIntegral());

        // Gender 0 hides the badge; 1 picks the boy background and any other value the girl one. A
        // birthday of 0 leaves the age text unset, and an exception on this path hides the badge.
        if(userInfoResponseDto.getGender() != 0){
            try{
                if (userInfoResponseDto.getBirthday() != 0) {
                    tvGender.setText(TimeUtils.getAge(new Date(userInfoResponseDto.getBirthday())) + "");
                }
                tvGender.setBackgroundResource(userInfoResponseDto.getGender() == 1 ? R.mipmap.box_boy : R.mipmap.box_girl);
            }catch(Exception e){
                e.printStackTrace();
                tvGender.setVisibility(View.GONE);
            }
        }else{
            tvGender.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(UserDataContract.Presenter presenter) {

    }

    /**
     * Null until showData runs; the chat, reward and praise paths check it before use.
     */
    UserInfoRspDto userInfoResponseDto;

    @OnClick({R.id.im_left,R.id.rb_main_user, R.id.rb_supporter, R.id.tv_reward_user, R.id.tv_praise_user, R.id.im_right, R.id.tv_chat})
    public void onClick(View view) {
        // Clicks on the two radio buttons and im_right match no case, because tab changes go
        // through the radio group listener.
        switch (view.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_reward_user:
                // Each action runs only when isLoginNeedBack returns true.
                if (UserInfo.getInstance().isLoginNeedBack(this)) {
                    // Stays "0" while getFund has not yet returned or has failed.
                    String money = "0";
                    if(myFund != null){
                        money = myFund.getCurrentBalance();
                    }

                    RewardDialog rewardDialog = new RewardDialog(this) {
                        @Override
                        public void getMoney(int money) {
                            // The balance checked here comes from UserInfo's fund, not myFund; as
                            // a double it is compared with the chosen amount, e.g. "50.5" against
                            // 100 opens the top-up prompt, whose dismiss callback opens the
                            // recharge screen.
                            if (TtsdStringUtils.stringToDouble(UserInfo.getInstance().getMyFund().getCurrentBalance()) >= money) {
                                userDataPresenter.toReward(puid, money);
                            } else {
                                CustomAlertDialog dialog = new CustomAlertDialog(UserDataActivity.this,
                                        null,
                                        "您的余额不足，请先充值哦！",
                                        "取消",
                                        "去充值",
                                        new DialogDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                RechargeFirstActivity.startActivity(UserDataActivity.this);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                dialog.show();
                            }
                        }
                    };
                    rewardDialog.show();
                    rewardDialog.setMoney(money);
                }

                break;
            case R.id.tv_praise_user:
                if (UserInfo.getInstance().isLoginNeedBack(this)) {
                    userDataPresenter.praiseUser(puid);
                }
                break;
            case R.id.tv_chat:
                if(UserInfo.getInstance().isLoginNeedBack(this)){
                    // Both the chat login and a loaded profile are needed, and if either is
                    // missing the chat-login toast appears.
                    if (DemoHelper.getInstance().isLoggedIn() && userInfoResponseDto != null) {
                        MySingleChatVC.startMethosForNewConversion(this, String.valueOf(puid), userInfoResponseDto.getNickName(), userInfoResponseDto.getBgAvatar());
                    }else{
                        showToast("环迅登录失败，不可以聊天哦");
                    }
                }
                break;
        }
    }

    /**
     * Chat is allowed when a stored conversation's user name equals puid as a string, or when a
     * reward has succeeded; nothing happens before the profile has loaded.
     */
    private void toChatThisBody() {
        if(userInfoResponseDto != null){
            boolean canChat = false;
            // chat is allowed with an existing conversation or after a reward
            List<EMConversation> emConversations = EaseUtil.loadConversationList();
            for(EMConversation conversation : emConversations){
                if((puid + "").equals(conversation.getUserName())){
                    canChat = true;
                    break;
                }
            }
            if(!canChat && hasRewardMoney != 0){
                canChat = true;
            }

            if(canChat){
                MySingleChatVC.startMethosForNewConversion(this, String.valueOf(puid), userInfoResponseDto.getNickName(), userInfoResponseDto.getBgAvatar());
            }else{
                showToast("打赏后再聊天会更有魅力");
            }
        }
    }

    /**
     * Opens UserInfoVC, not this activity, with the id narrowed to int.
     */
    public static void startMethod(Activity context, long puid) {
        UserInfoVC.startActivity(context, (int) puid);
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }

    @Override
    public void rewardSuccess(int money) {
        // Amounts of 100 or more also send a text message to the user; 50 does not. The local
        // total then grows by the amount, e.g. 200 plus 50 shows 250.
        hasRewardMoney = money;
        if(money >= 100){
            EaseUtil.sendTextMessage(String.valueOf(puid), "送给你" + money + "拳豆，希望我们能成为好朋友！");
        }
        showToast("打赏成功");
        if (userInfoResponseDto != null) {
            userInfoResponseDto.setRewardTotal(userInfoResponseDto.getRewardTotal() + money);
            tvMoney.setText(userInfoResponseDto.getRewardTotal() + "");
        }
    }

    @Override
    public void praiseSuccess() {
        showToast("点赞成功");

        if (userInfoResponseDto != null) {
            // Adds one to the cached count, matching one praise per success callback.
            userInfoResponseDto.setPraiseTotal(userInfoResponseDto.getPraiseTotal() + 1);
            tvPraiseNum.setText(userInfoResponseDto.getPraiseTotal() + "");
        }
    }

    @Override
    public void showResultToast(String msg) {
        showToast(msg);
    }

    private MyWalletResponseDto myFund = null;
    /**
     * The wallet request runs on the io scheduler and delivers on the main thread. On success
     * myFund is replaced; on failure it is left as it was, null if no load has succeeded.
     */
    public  void getFund() {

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


}
