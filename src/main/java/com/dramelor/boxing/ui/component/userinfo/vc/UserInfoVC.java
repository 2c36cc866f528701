/*
 * Shows another user's profile as one list view that holds either that user's match data or their
 * video list, with a floating tab bar and buttons to like, reward and chat with them. On resume,
 * when the base class's isMovingToWindow flag is set, it sends three asynchronous requests: user
 * info, match data and the wallet balance. Each of the first two success callbacks may switch to
 * video mode and then calls refreshView, which builds a fresh adapter for the current mode. A tab
 * change is posted as a UserInfoHeaderCellEvent on the default EventBus, and the main-thread
 * subscriber onUserInfoHeaderEvent sets the shared infoMode and refreshes. Like and reward
 * requests run on the io scheduler and deliver on the main thread, then update counts in whichever
 * adapter is active.
 */
package com.dramelor.boxing.ui.component.userinfo.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.request.UserPraiseRequestDto;
import com.dramelor.boxing.common.network.model.request.UserRewardRequestDto;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.eventbus.UserInfoHeaderCellEvent;
import com.dramelor.boxing.ui.component.graderule.GradeRuleActivity;
import com.dramelor.boxing.ui.component.match.MatchDataDetailVC;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.mine.vc.FansListVC;
import com.dramelor.boxing.ui.component.mine.vo.VideoItemVO;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.dramelor.boxing.ui.component.userinfo.adapter.UserMatchDataListAdapter;
import com.dramelor.boxing.ui.component.userinfo.adapter.UserVideoListAdapter;
import com.dramelor.boxing.ui.component.userinfo.service.UserMatchDataService;
import com.dramelor.boxing.ui.component.userinfo.vo.MatchDataVO;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.RewardDialog;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.DemoHelper;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.hyphenate.chatuidemo.utils.EaseUtil;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.SystemBarCompat;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoVC extends AppBaseActivity {

    /**
     * Id of the user whose profile is shown, taken from the "uid" extra, or 0 when the extra is
     * absent; every request and every screen opened from here uses it.
     */
    private int puid = 0;

    /**
     * A new adapter is created on each refreshView and only the one for the current mode is
     * attached, so the other field may be null or hold an adapter that is no longer shown.
     */
    private UserVideoListAdapter videoListAdapter;
    private UserMatchDataListAdapter matchDataListAdapter;

    /**
     * These two values are also the payloads of UserInfoHeaderCellEvent; onUserInfoHeaderEvent
     * treats a third value, 2, as a request to open the grade rules.
     */
    public static final int InfoModeVideoList = 0;
    public static final int InfoModeMatchData = 1;
    /**
     * This is static, so it is shared by every instance of this screen. onCreate resets it to
     * match-data mode, so a second instance opened on top would change it. onResume therefore
     * sets it again from this instance's checked tab.
     */
    public static int infoMode = InfoModeMatchData;

    /**
     * These fields stay null until autoInjectAllFields runs in setupViews, so setupViews must come
     * before setupListeners and before any use of a view.
     */
    @InjectView(id = R.id.bk_view)                              private ViewGroup bkView;
    @InjectView(id = R.id.list_view)                            private ListView listView;
    @InjectView(id = R.id.user_match_data)                      public RadioButton btnMatchData;
    @InjectView(id = R.id.user_video_list)                      public RadioButton btnVideoList;
    @InjectView(id = R.id.radio_group_float)                    private RadioGroup radioGroup;
    @InjectView(id = R.id.btn_back)                             private View btnBack;
    @InjectView(id = R.id.btn_chat)                             private View btnChat;
    @InjectView(id = R.id.radio_group_float_container)          private LinearLayout radioGroupContainer;
    @InjectView(id = R.id.match_data_dianzan)                   LinearLayout btnZan;
    @InjectView(id = R.id.match_data_dashang)                   LinearLayout btnDashang;
    @InjectView(id = R.id.match_data_dianzan_img)               ImageView imgHeart;

    /**
     * Null until getUserInfo succeeds; the scroll listener, the chat button, refreshView and video
     * clicks all check it before reading it.
     */
    private UserInfoService.UserInfoResult infoResult;
    /**
     * Set only by a successful getUserMatchData and passed to the match adapter; it can be null,
     * or hold an empty list, when the mode falls back to video.
     */
    private UserMatchDataService.UserMatchDataResult matchDateResult;
    /**
     * Amount of the last reward that succeeded on this screen, not a running total; 0 means none
     * yet, and toChatThisBody treats any other value as permission to chat.
     */
    private int hasRewardMoney;//判断是不是有打赏过

    /**
     * Stores personId under the same "uid" key that onCreate reads back into puid.
     */
    public static void startActivity(Context context, int personId) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoVC.class);
        intent.putExtra("uid", personId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        puid = getIntent().getIntExtra("uid", 0);
        setContentView(R.layout.tt_user_info_layout);
        // Reset before setupViews so the static mode matches the match-data tab that setupViews
        // checks.
        infoMode = InfoModeMatchData;
        setupViews();
        setupListeners();

        // From API 19 the status bar height is added to the placeholder view and, converted to
        // dip, to placeholdeHeight; a status bar converting to 24 dip raises the base 44 to 68,
        // the threshold the scroll listener uses.
        if (AndroidVersion.atLeast(19)) {
            int height = SystemBarCompat.getStatusBarHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) floatStatusbarPlaceholder.getLayoutParams();
            params.height = height;
            floatStatusbarPlaceholder.setLayoutParams(params);

            placeholdeHeight += PhoneHelper.px2dip(height);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        infoMode = btnVideoList.isChecked() ? InfoModeVideoList : InfoModeMatchData;

        // The two data callbacks can return in either order, and each calls refreshView, so the
        // list is rebuilt once per response; a switch to video mode made by either one stays in
        // force.
        if (isMovingToWindow) {
            getUserInfo();
            getUserMatchData();
            getFund();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // The radio group listener is not attached yet, so this check does not post a header
        // event.
        btnMatchData.setChecked(true);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The floating tab bar is driven only for users whose info has the match flag set;
                // otherwise its visibility is left as it is.
                if (infoResult == null || infoResult.match == false) return;

                // Converts the dip threshold to pixels so it can be compared with child view
                // coordinates.
                int lenghtpx = PhoneHelper.dip2px(placeholdeHeight);


                // While the header row is the top item, the tab bar shows once that row's bottom
                // is at or above the threshold; with a 204 px threshold, a bottom at 150 shows it
                // and a bottom at 400 hides it.
                if (firstVisibleItem == 0)
                {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView!=null && firstView.getBottom() <= lenghtpx)
                    {
                        radioGroupContainer.setVisibility(View.VISIBLE);
                        // The status text color is switched together with the tab bar each time,
                        // so the two always change as a pair.
                        SystemBarUtils.setStatusTextColor(true,UserInfoVC.this);
                    }
                    else
                    {
                        radioGroupContainer.setVisibility(View.GONE);
                        SystemBarUtils.setStatusTextColor(false,UserInfoVC.this);
                    }
                }
                else
                {
                    // Any later row at the top means the header has scrolled off, so the tab bar
                    // stays visible.
                    radioGroupContainer.setVisibility(View.VISIBLE);
                    SystemBarUtils.setStatusTextColor(true,UserInfoVC.this);
                }

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Posts an event instead of refreshing directly; the handler sets infoMode,
                // re-checks the button and rebuilds the list.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.user_match_data:
                        UserInfoHeaderCellEvent event = new UserInfoHeaderCellEvent(InfoModeMatchData);
                        EventBus.getDefault().post(event);
                        break;
                    case R.id.user_video_list:
                        UserInfoHeaderCellEvent videoEvent = new UserInfoHeaderCellEvent(InfoModeVideoList);
                        EventBus.getDefault().post(videoEvent);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In both modes rows 0 and 1 are headers and data rows start at 2, so list
                // position 5 maps to item index 3; only in video mode does row 1 do anything,
                // opening the fans list.
                if (infoMode == InfoModeVideoList) {
                    mLogger.d("item click video list position: " + position);
                    if (position == 0) {return;}
                    else if (position == 1)
                    {
                        FansListVC.startActivity(UserInfoVC.this, puid);
                    }
                    else {
                        videoItemClicked(position - 2);
                    }
                } else if (infoMode == InfoModeMatchData) {
                    mLogger.d("item click match data position: " + position);
                    if (position == 0||position == 1) return;

                    matchDataItemClicked(position - 2);
                }
            }
        });

        btnZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each of the three action buttons goes on only when isLoginNeedBack returns true.
                if (UserInfo.getInstance().isLoginNeedBack(UserInfoVC.this)){
                    praiseUser("" + puid);
                }
            }
        });

        btnDashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfo.getInstance().isLoginNeedBack(UserInfoVC.this)){

                    // The balance shown in the dialog is "0" until getFund has succeeded.
                    String money = "0";
                    if (myFund != null){
                        money = myFund.getCurrentBalance();
                    }
                    RewardDialog rewardDialog = new RewardDialog(UserInfoVC.this) {

                        @Override
                        public void getMoney(final int money) {

                            // The check uses the global fund on UserInfo, not myFund, and compares
                            // the balance string parsed as a double with the chosen amount; a
                            // balance of "50.5" and a choice of 100 leads to the recharge prompt.
                            if (TtsdStringUtils.stringToDouble(UserInfo.getInstance().getMyFund().getCurrentBalance()) >= money) {
                                toReward(puid,money);
                            } else {

                                CustomAlertDialog dialog = new CustomAlertDialog(UserInfoVC.this, null, "您的余额不足，请先充值哦！", "取消",
                                        "去充值", new DialogDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Only the onDismiss callback opens the recharge screen;
                                        // onCancel does nothing.
                                        RechargeFirstActivity.startActivity(UserInfoVC.this);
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
                    // The balance passed here is the string captured when the button was clicked.
                    rewardDialog.setMoney(money);
                }
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserInfo.getInstance().isLoginNeedBack(UserInfoVC.this)){
                    // Chat needs the chat SDK login as well as the app login, and loaded user
                    // info, because nickName and bgAvatar are passed to the chat screen.
                    if (!DemoHelper.getInstance().isLoggedIn() || infoResult == null){
                        showToast("环迅登录失败，不可以聊天哦");
                        return;
                    }
                    MySingleChatVC.startMethosForNewConversion(UserInfoVC.this,String.valueOf(puid),infoResult.nickName,infoResult.bgAvatar);
                }
            }
        });
    }

    /**
     * Opens chat when a loaded conversation's user name equals puid as a string, or when a reward
     * has succeeded on this screen; otherwise it shows a toast telling the user to reward first.
     */
    private void toChatThisBody(){
        if (infoResult == null) return;

        boolean canChat = false;
        List<EMConversation> emConversations = EaseUtil.loadConversationList();
        for (EMConversation conversation : emConversations
             ) {
            if (String.valueOf(puid).equals(conversation.getUserName())){
                canChat = true;
                break;
            }
        }

        if (!canChat && hasRewardMoney != 0){
            canChat = true;
        }

        if (canChat){
            MySingleChatVC.startMethosForNewConversion(UserInfoVC.this,String.valueOf(puid),infoResult.nickName,infoResult.bgAvatar);
        }else{
            showToast("打赏后再聊天会更有魅力");
        }
    }

    /**
     * The index is the list position minus the two header rows, and nothing happens while the
     * video list is missing or empty.
     */
    private void videoItemClicked(int index) {
        if (infoResult != null && infoResult.videoList != null) {
            if (infoResult.videoList.size() > 0) {
                VideoItemVO itemVO = infoResult.videoList.get(index);
                BaiDuVideoPlayActivity.startMethod(UserInfoVC.this, itemVO.videoPath, itemVO.title);
            }
        }
    }

    private void matchDataItemClicked(int index) {

        // The index is the list position minus the two header rows, looked up in the match list
        // from the last successful response.
        MatchDataVO itemVO = matchDateResult.userMatchDataViews.get(index);
        MatchDataDetailVC.startVC(UserInfoVC.this, itemVO.matchId,puid);
    }

    /**
     * Height in dip below which the header row counts as scrolled under the floating tab bar; 44
     * at start, plus the status bar height on API 19 and up.
     */
    private int placeholdeHeight = 44;
    @InjectView(id = R.id.user_info_float_status_bar_placeholder)
    private View floatStatusbarPlaceholder;

    /**
     * Always requests from offset 0; on a success code it stores the result, moves to video mode
     * when the user has no match flag, and refreshes the list.
     */
    private void getUserInfo() {

        UserInfoService service = new UserInfoService();
        UserInfoService.UserInfoParam param = new UserInfoService.UserInfoParam();
        service.param = param;
        param.puid = puid;
        param.start = 0;
        service.getUserInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // serviceSuccess runs for every success callback before the code is checked; the
                // code string is parsed as an integer and only 0 is handled.
                if (Integer.valueOf(result.code) == 0) {
                    infoResult = (UserInfoService.UserInfoResult) result.mBaseResult;
                    if (infoResult != null) {
                        if (infoResult.match == false) {
                            infoMode = InfoModeVideoList;
                            // Checking the video button also fires the radio group listener, which
                            // posts a video-mode event and leads to another refresh.
                            btnVideoList.setChecked(true);
                            btnMatchData.setChecked(false);
                        }
                    }
                    refreshView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    private void getUserMatchData() {
        UserMatchDataService service = new UserMatchDataService();
        UserMatchDataService.UserMatchDataParam param = new UserMatchDataService.UserMatchDataParam();
        service.param = param;
        param.puid = puid;
        service.getUserMatchData(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                if (Integer.valueOf(result.code) == 0) {
                    matchDateResult = (UserMatchDataService.UserMatchDataResult) result.mBaseResult;
                    // A missing response, a missing list or an empty list all switch the screen to
                    // the video list and sync the tabs the same way.
                    if (matchDateResult == null || matchDateResult.userMatchDataViews == null || matchDateResult.userMatchDataViews.size() == 0) {
                        infoMode = InfoModeVideoList;
                        btnVideoList.setChecked(true);
                        btnMatchData.setChecked(false);
                    }
                    refreshView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String message) {
                serviceFailed(code, message);
            }
        });
    }

    /**
     * The heart icon is red when hasPraise is above 0 and gray otherwise; then a new adapter for
     * the current mode is built, attached and filled.
     */
    private void refreshView() {
        if (this.infoResult != null) {
            if (this.infoResult.hasPraise > 0){
                imgHeart.setBackgroundResource(R.mipmap.icon_zan_red);
            }else{
                imgHeart.setBackgroundResource(R.mipmap.icon_zan_gray);
            }
        }

        if (infoMode == InfoModeVideoList) {
            bkView.setBackgroundResource(R.color.vcBackground);
            videoListAdapter = new UserVideoListAdapter(UserInfoVC.this);
            listView.setAdapter(videoListAdapter);
            videoListAdapter.setUserInfo(infoResult);
            videoListAdapter.notifyDataSetChanged();
        } else {
            bkView.setBackgroundResource(R.mipmap.guess_bg_2x);
            matchDataListAdapter = new UserMatchDataListAdapter(UserInfoVC.this);
            listView.setAdapter(matchDataListAdapter);
            // Either argument may still be null if its request has not returned yet.
            matchDataListAdapter.setMatchDataList(matchDateResult, infoResult);
            matchDataListAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoHeaderEvent(UserInfoHeaderCellEvent aEvent) {
        // Values other than 0, 1 and 2 are ignored.
        switch (aEvent.event) {
            case InfoModeVideoList:
                infoMode = InfoModeVideoList;
                btnVideoList.setChecked(true);
                refreshView();
                break;
            case InfoModeMatchData:
                infoMode = InfoModeMatchData;
                btnMatchData.setChecked(true);
                refreshView();
                break;
            case 2:
                // Opens the grade rules without changing the mode or the list.
                startActivity(new Intent(UserInfoVC.this, GradeRuleActivity.class));
                break;
        }
    }

    /**
     * 给用户点赞
     * @param id
     */
    private void praiseUser(String id){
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
                        // The local adapter count is raised by 1 at once, while refetching user
                        // info updates hasPraise and with it the heart icon.
                        getUserInfo();
                        if (infoMode == InfoModeVideoList){
                            if (videoListAdapter != null) videoListAdapter.addPraise(1);
                        }else if (matchDataListAdapter != null){
                            matchDataListAdapter.addPraise(1);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * 给用户打赏
     *
     * @param puid
     * @param money
     */
    private void toReward(final int puid, final int money) {
        UserRewardRequestDto userRewardRequestDto = new UserRewardRequestDto();
        userRewardRequestDto.setPuid(puid);
        userRewardRequestDto.setMoney(money);
        userRewardRequestDto.setPayType(3);

        OkHttpUtils.getInstance().getSERVICE().rewardUser(userRewardRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<MyWalletResponseDto>(this, true) {

                    @Override
                    public void onSuccess(MyWalletResponseDto o) throws Exception {
                        super.onSuccess(o);
                        // Stored before the adapters are updated, so rewarding 20 and then 50
                        // leaves 50 here and adds 50 to the active adapter.
                        hasRewardMoney = money;
                        // A reward of 100 or more also sends a greeting text to the rewarded user
                        // through EaseUtil.
                        if (money >= 100) {
                            EaseUtil.sendTextMessage(String.valueOf(puid), "送给你" + money + "拳豆，希望我们能成为好朋友！");
                        }
                        showToast("打赏成功");
                        if (infoMode == InfoModeVideoList){
                            if (videoListAdapter != null) videoListAdapter.addRewardMoney(hasRewardMoney);
                        }else if (matchDataListAdapter != null){
                            matchDataListAdapter.addRewardMoney(hasRewardMoney);
                        }
                        // The wallet returned by the server replaces the global fund, so the next
                        // balance check in getMoney sees the new amount; myFund keeps the older
                        // value until getFund runs again.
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
     * Null until getFund succeeds; read only to show the balance in the reward dialog.
     */
    private MyWalletResponseDto myFund = null;
    /**
     * Fetches the wallet and stores it in myFund on success; a failure is left to the base
     * subscriber and myFund keeps its previous value.
     */
    public void getFund() {
        OkHttpUtils.getInstance().getSERVICE().myWallet(new BasePostParam()).
                observeOn(AndroidSchedulers.mainThread())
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
