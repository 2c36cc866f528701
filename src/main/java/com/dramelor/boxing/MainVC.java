package com.dramelor.boxing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramelor.boxing.apkupdate.CheckUpdateApkHandler;
import com.dramelor.boxing.appointment.vc.AppointmentVCFragment;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.common.utility.MessageHelper;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.eventbus.ChatMsgChangeEvent;
import com.dramelor.boxing.eventbus.ForegroundEvent;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.eventbus.TabbarSelectEvent;
import com.dramelor.boxing.find.interfaceImp.FragmentDispatchTouchEventimpl;
import com.dramelor.boxing.find.vc.FindVCFragment;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MessageVCFragment;
import com.dramelor.boxing.mine.vc.MineVCFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen of the VC world: a bottom tab bar over one fragment container. The tab indexes are
 * the ones its callers pass in the "tabIndex" extra and in TabbarSelectEvent: 0 Find, 1
 * Appointment, 3 Message, 4 Mine; index 2 is not a tab, and an index that is not a tab opens Find.
 * Message and Mine need an account: choosing them logged out opens the login entry, which sends
 * the bar back to Find when it closes without a login. The Message tab carries the unread count of
 * chats, comments and likes. The activity also hosts the full-screen video container of the find
 * feed and hands raw touches to the find page, and checks for an app update.
 */
public class MainVC extends AppBaseActivity implements EMMessageListener {

    public static final int TAB_FIND = 0;
    public static final int TAB_APPOINTMENT = 1;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MINE = 4;

    private static final String EXTRA_TAB_INDEX = "tabIndex";

    @InjectView(id = R.id.rg_main_tab)
    private RadioGroup tabGroup;

    @InjectView(id = R.id.rb_tab_find)
    private RadioButton tabFind;

    @InjectView(id = R.id.rb_tab_appointment)
    private RadioButton tabAppointment;

    @InjectView(id = R.id.rb_tab_message)
    private RadioButton tabMessage;

    @InjectView(id = R.id.rb_tab_mine)
    private RadioButton tabMine;

    @InjectView(id = R.id.tv_message_unread)
    private TextView messageUnread;

    @InjectView(id = R.id.fl_video_container)
    private FrameLayout videoContainer;

    private FindVCFragment findFragment;
    private AppointmentVCFragment appointmentFragment;
    private MessageVCFragment messageFragment;
    private MineVCFragment mineFragment;

    /**
     * Index of the tab on screen; -1 until the first tab is shown.
     */
    private int currentTab = -1;

    private FragmentDispatchTouchEventimpl dispatchTouchEventimpl;

    private CheckUpdateApkHandler checkUpdateHandler = new CheckUpdateApkHandler(this);

    /**
     * CLEAR_TOP with SINGLE_TOP brings back a running instance, which gets the tab in onNewIntent;
     * NEW_TASK lets a receiver or service start it too.
     */
    public static void startActivity(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainVC.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are not restored: selectTab adds them anew.
        super.onCreate(null);
        setContentView(R.layout.activity_main_vc);
        setupViews();
        setupListeners();

        selectTab(getIntent().getIntExtra(EXTRA_TAB_INDEX, TAB_FIND));
        MenuActivity.checkMiPushMsg(this);
        EMClient.getInstance().chatManager().addMessageListener(this);
        loginChat();
        updateUnread();

        checkUpdateHandler.onActivityCreate();
        checkUpdateHandler.checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, TAB_FIND));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnread();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        checkUpdateHandler.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the "install unknown apps" setting: try the downloaded update again.
        if (requestCode == CheckUpdateApkHandler.GET_UNKNOWN_APP_SOURCES) {
            checkUpdateHandler.checkIsAndroidOAndInstallApk();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        tabFind.setText("发现");
        tabAppointment.setText("约课");
        tabMessage.setText("消息");
        tabMine.setText("我的");
        videoContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        tabFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_FIND);
            }
        });
        tabAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_APPOINTMENT);
            }
        });
        tabMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_MESSAGE);
            }
        });
        tabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_MINE);
            }
        });
    }

    /**
     * Shows the fragment of tabIndex and checks its button. Fragments are added the first time
     * they are shown and afterwards only hidden and shown, so each keeps its state.
     */
    public void selectTab(int tabIndex) {
        if (tabIndex != TAB_FIND && tabIndex != TAB_APPOINTMENT && tabIndex != TAB_MESSAGE && tabIndex != TAB_MINE) {
            tabIndex = TAB_FIND;
        }

        if ((tabIndex == TAB_MESSAGE || tabIndex == TAB_MINE) && !UserAccountVO.sharedInstance().isLogin()) {
            // The invoker tells the login entry to send TabbarSelectEvent(0) if it closes without
            // a login.
            String invoker = tabIndex == TAB_MESSAGE ? MessageVCFragment.class.getSimpleName() : MineVCFragment.class.getSimpleName();
            LoginEntryVC.startActivity(this, invoker);
        }

        checkTabButton(tabIndex);
        if (tabIndex == currentTab) {
            return;
        }

        AppBaseFragment target = getTabFragment(tabIndex);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(getTabFragment(currentTab));
        }
        if (!target.isAdded()) {
            transaction.add(R.id.fl_main_container, target, "MainTab" + tabIndex);
        }
        transaction.show(target).commitAllowingStateLoss();
        currentTab = tabIndex;
    }

    private void checkTabButton(int tabIndex) {
        switch (tabIndex) {
            case TAB_APPOINTMENT:
                tabGroup.check(R.id.rb_tab_appointment);
                break;
            case TAB_MESSAGE:
                tabGroup.check(R.id.rb_tab_message);
                break;
            case TAB_MINE:
                tabGroup.check(R.id.rb_tab_mine);
                break;
            default:
                tabGroup.check(R.id.rb_tab_find);
                break;
        }
    }

    private AppBaseFragment getTabFragment(int tabIndex) {
        switch (tabIndex) {
            case TAB_APPOINTMENT:
                if (appointmentFragment == null) {
                    appointmentFragment = new AppointmentVCFragment();
                }
                return appointmentFragment;
            case TAB_MESSAGE:
                if (messageFragment == null) {
                    messageFragment = new MessageVCFragment();
                }
                return messageFragment;
            case TAB_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineVCFragment();
                }
                return mineFragment;
            default:
                if (findFragment == null) {
                    findFragment = new FindVCFragment();
                }
                return findFragment;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Unread chat messages plus new comments and likes, shown on the Message tab; "99+" above 99.
     */
    private void updateUnread() {
        int count = MessageHelper.commentCount + MessageHelper.likeCount;
        if (UserAccountVO.sharedInstance().isLogin()) {
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
            if (conversations != null) {
                for (EMConversation conversation : conversations.values()) {
                    // The chat room is not listed on the Message tab, so its messages are not
                    // counted.
                    if (conversation.getType() != EMConversation.EMConversationType.ChatRoom) {
                        count += conversation.getUnreadMsgCount();
                    }
                }
            }
        }
        if (count > 0) {
            messageUnread.setVisibility(View.VISIBLE);
            messageUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            messageUnread.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabbarSelectEvent(TabbarSelectEvent event) {
        selectTab(event.tabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgChangeEvent(ChatMsgChangeEvent event) {
        updateUnread();
    }

    /**
     * A logout leaves the tabs that need an account; a login logs the account in to chat and
     * refreshes the unread count.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        super.onLoginEvent(loginEvent);
        if (!loginEvent.isLogin() && (currentTab == TAB_MESSAGE || currentTab == TAB_MINE)) {
            selectTab(TAB_FIND);
        }
        if (loginEvent.isLogin()) {
            loginChat();
        }
        updateUnread();
    }

    /**
     * Logs the stored account in to chat under its user id, with the chat password the TT world's
     * login uses, so that one account has one chat user in both worlds. The messages sent to it
     * meanwhile then arrive, and the badge and the conversation list reread them.
     */
    private void loginChat() {
        if (!UserAccountVO.sharedInstance().isLogin()) {
            return;
        }
        EMClient.getInstance().login(UserAccountVO.sharedInstance().getPersonalInfo().user_id, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ChatMsgChangeEvent());
            }

            @Override
            public void onError(int code, String error) {
                mLogger.d("chat login failed: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Coming back to the foreground runs the update check again.
     */
    @Subscribe
    public void onForegroundEvent(ForegroundEvent event) {
        if (event.isForeground()) {
            checkUpdateHandler.checkUpdate();
        }
    }

    /**
     * New chat messages arrive on the chat SDK's thread; the event lets the badge and the
     * conversation list reread them on the main thread.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        EventBus.getDefault().post(new ChatMsgChangeEvent());
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        EventBus.getDefault().post(new ChatMsgChangeEvent());
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        EventBus.getDefault().post(new ChatMsgChangeEvent());
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    /**
     * The container over the whole screen into which the find feed moves a video player for full
     * screen.
     */
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    /**
     * Turns to landscape without the status bar, for a wide video in the full-screen container.
     */
    public void onRequestFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ScreenUtils.hideStatusBar(this);
    }

    public void onExitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenUtils.showStatusBar(this);
    }

    /**
     * The find page's touch hook; it sees every touch while the Find tab is on screen.
     */
    public void setDispatchKeyEvent(FragmentDispatchTouchEventimpl impl) {
        this.dispatchTouchEventimpl = impl;
    }

    /**
     * When the find page's hook handles a touch (a swipe that collapses its app bar) the touch goes
     * no further, as in the other screens that watch swipes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventimpl != null && currentTab == TAB_FIND && videoContainer.getVisibility() != View.VISIBLE) {
            if (dispatchTouchEventimpl.dispatchTouchEven(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
