package com.dramelor.boxing.message.vc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.login.vc.LoginVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V21-V23: the Message tab, chats one to one, in groups and in the chat room, and posts shared into chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatVCTest {

    /** The chat password both worlds log their accounts in with. */
    private static final String CHAT_PASSWORD = "CHAT_PASSWORD_PLACEHOLDER";

    private static final EMCallBack IGNORE = new EMCallBack() {
        @Override public void onSuccess() {}
        @Override public void onError(int code, String error) {}
        @Override public void onProgress(int progress, String status) {}
    };

    @Rule
    public final LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        UserAccountVO.sharedInstance().logout();
        EMClient.getInstance().logout(true);
    }

    /** Logs in through the password screen, as LoginEntryVC leads there; the profile is loaded after it. */
    private void logIn(String phone, String password) {
        LoginVC login = Robolectric.buildActivity(LoginVC.class,
                new Intent(app, LoginVC.class).putExtra("kPoneNumKey", phone)).setup().get();
        ((TTEditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the login", () -> phone.equals(UserAccountVO.sharedInstance().getPersonalInfo().mobile));
    }

    /** Another user, on his own phone, sends a text to a chat user. */
    private static void peerSends(String peer, String to, String text) {
        EMClient.getInstance().login(peer, CHAT_PASSWORD, IGNORE);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        EMClient.getInstance().logout(true);
    }

    /** MainVC on the Message tab, as a notification tap opens it. */
    private MainVC messageTab() {
        shadowOf(app).clearNextStartedActivities();
        MainVC.startActivity(app, MainVC.TAB_MESSAGE);
        return open(MainVC.class, shadowOf(app).getNextStartedActivity());
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Leaves a screen (back), as the system then destroys it. */
    private void close(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The texts a view shows now (of its shown views and the open dialog), joined by "|". */
    private static String shown(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AbsListView) {
            shadowOf((AbsListView) view).populateItems();
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void awaitShown(Activity screen, String text) {
        live.await("\"" + text + "\" on " + screen.getClass().getSimpleName(),
                () -> shown(screen.getWindow().getDecorView()).contains(text));
    }

    private static View tab(MainVC main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Types a text into a chat and sends it. */
    private static void send(MySingleChatVC chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void messageTabListsConversationsAndOpensContacts() {
        peerSends("12103", "12102", "明天早上一起练拳吗？");
        logIn("13800121002", "chat02");
        MainVC main = messageTab();

        // The account is logged in to chat: the peer's message waits in a conversation, counted on the tab.
        assertEquals("12102", EMClient.getInstance().getCurrentUser());
        View messages = tab(main, MessageVCFragment.class);
        awaitShown(main, "白鹤");
        assertTrue(shown(messages).contains("明天早上一起练拳吗？"));
        TextView badge = main.findViewById(R.id.tv_message_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The contacts: following and fans from the server, and the groups tab.
        ((CustomNavBar) messages.findViewById(R.id.custom_nav_bar)).btnRight.performClick();
        ContactContainerVC contacts = open(ContactContainerVC.class, next(main));
        awaitShown(contacts, "丁一拳");
        assertTrue(shown(contacts.getWindow().getDecorView()).contains("方拳迷"));
        ((android.support.design.widget.TabLayout) contacts.findViewById(R.id.contacts_tab_layout)).getTabAt(2).select();
        awaitShown(contacts, "暂无群组!");
        ((android.support.design.widget.TabLayout) contacts.findViewById(R.id.contacts_tab_layout)).getTabAt(0).select();
        ListView following = contactList(contacts, 0);
        shadowOf(following).performItemClick(2);
        Intent chat = next(contacts);
        assertEquals("12105", chat.getStringExtra("userId"));

        // The conversation opens from its row; what is sent there shows in the chat and then in the list.
        ListView conversations = messages.findViewById(R.id.lv_conversation);
        shadowOf(conversations).performItemClick(0);
        MySingleChatVC single = open(MySingleChatVC.class, next(main));
        awaitShown(single, "明天早上一起练拳吗？");
        assertEquals("白鹤", ((CustomNavBar) single.findViewById(R.id.custom_nav_bar)).titleView.getText().toString());
        send(single, "好啊，七点拳馆见");
        awaitShown(single, "好啊，七点拳馆见");
        close(single);
        awaitShown(main, "好啊，七点拳馆见");
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static ListView contactList(ContactContainerVC contacts, int page) {
        Fragment fragment = contacts.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.rv_list);
    }
}
