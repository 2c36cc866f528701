/*
 * Drives the chat list page of MenuActivity's Nearby tab against the LiveServer rule and the
 * EMClient chat client, with Screens building and tearing down the activities. write() makes the
 * peer send from elsewhere by logging in as him, sending, and then restoring the previous session.
 * The first test follows one conversation from login through a reply, an incoming answer and
 * deletion. The second watches the menu's red dot as messages arrive with and without the chat
 * page open. Page opening and row and text lookups come from NearClubFragmentTest.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static com.dramelor.boxing.Screens.CHAT_PASSWORD;
import static com.dramelor.boxing.Screens.IGNORE_CHAT_ANSWER;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.openNearbyPage;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.row;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat list: the conversations the chat store holds for the user after the TT login,
 * opening one, a reply and an incoming message showing in it, deleting one; the Nearby tab's red
 * dot for new messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversionListFragmentTest {

    /**
     * Index of the chat page among the Nearby tab's pages; page 0 is NearClubFragment.
     */
    private static final int CHAT_PAGE = 2;

    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    /**
     * live is the outer rule, so the server is up before screens starts and stays up while screens
     * closes its activities.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    /**
     * The peer writes from his own phone: the chat store takes his message, and the user's chat
     * client, back online, gets it.
     */
    private static EMMessage write(String from, String to, String content, long time) {
        EMClient chat = EMClient.getInstance();
        // Remembered so the user's session can be restored after the send; it is null when no one
        // was logged in.
        String user = chat.getCurrentUser();
        chat.login(from, CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        // Setting the time makes the list's time text predictable, as with yesterday's message
        // below.
        message.setMsgTime(time);
        chat.chatManager().sendMessage(message);
        // Without this the sender would stay logged in, and the user's client would never receive
        // the message.
        if (user != null) {
            chat.login(user, CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        } else {
            chat.logout(true);
        }
        return message;
    }

    private static String content(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    @Test
    public void conversationsAfterTheLoginOpenReplyReceiveAndDelete() {
        // Yesterday at 09:30 shows as 昨天 09:30 in the list.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 30);
        // Logging out first makes write() end logged out, so the message waits in the store until
        // the login below.
        EMClient.getInstance().logout(true);
        write("10304", "10305", "周六一起去外滩拳馆吗？", yesterday.getTimeInMillis());

        // The login through LoginActivity is what logs the chat client in as 10305, as the next
        // line checks.
        LoginActivity login = Screens.logInThroughLoginActivity(live, "13800010305", "boxing05", "10305");
        assertEquals("10305", EMClient.getInstance().getCurrentUser());

        // The menu is built from the intent the login started.
        ActivityController<MenuActivity> controller = screens.controller(MenuActivity.class, shadowOf(login).getNextStartedActivity());
        MenuActivity menu = controller.get();
        final RecyclerView list = openNearbyPage(controller, CHAT_PAGE, ConversionListFragment.class)
                .getView().findViewById(R.id.recycler);
        live.await("the conversation", () -> list.getAdapter().getItemCount() == 1);
        View conversation = row(list, 0);
        assertEquals("周六一起去外滩拳馆吗？", text(conversation, R.id.tv_content));
        assertEquals("昨天 09:30", text(conversation, R.id.tv_time));
        // The message was received but not read, so its count is 1.
        assertEquals("1", text(conversation, R.id.tv_unReadNum));
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.tv_unReadNum).getVisibility());

        // the row opens the chat with him, named from his profile; a reply sent there
        conversation.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MySingleChatVC.class.getName(), intent.getComponent().getClassName());
        assertEquals("10304", intent.getStringExtra("userId"));
        ActivityController<MySingleChatVC> chatScreen = Robolectric.buildActivity(MySingleChatVC.class, intent).setup();
        MySingleChatVC chat = chatScreen.get();
        // The title is fetched from the peer's profile, so the test waits for it before sending.
        live.await("the peer's name", () -> "外滩夜跑侠".equals(chat.customNavBar.titleView.getText().toString()));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("好，十点见");
        chat.findViewById(R.id.btn_send).performClick();
        // The assertions below rely on the list showing the reply after the chat screen closes and
        // the menu is paused and resumed.
        chatScreen.pause().stop().destroy();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        EMMessage reply = EMClient.getInstance().chatManager().getConversation("10304").getLastMessage();
        conversation = row(list, 0);
        assertEquals("外滩夜跑侠", text(conversation, R.id.tv_name));
        assertEquals("好，十点见", text(conversation, R.id.tv_content));
        // A message from today shows only its HH:mm time, unlike yesterday's 昨天 prefix.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(reply.getMsgTime())), text(conversation, R.id.tv_time));
        // INVISIBLE rather than GONE, so the badge keeps its space when there are no unread
        // messages.
        assertEquals(View.INVISIBLE, conversation.findViewById(R.id.tv_unReadNum).getVisibility());

        // he reads the reply and answers; the answer raises the unread count
        EMClient.getInstance().login("10304", CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        // Switching to the peer's session confirms the reply reached him.
        assertEquals("好，十点见", content(EMClient.getInstance().chatManager().getConversation("10305").getLastMessage()));
        // The user must be logged back in before write(), since write() restores whoever is
        // current.
        EMClient.getInstance().login("10305", CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        write("10304", "10305", "那就拳馆门口见", System.currentTimeMillis());
        // The incoming message reaches the open list after an idle, with no resume needed this
        // time.
        ShadowLooper.idleMainLooper();
        conversation = row(list, 0);
        assertEquals("那就拳馆门口见", text(conversation, R.id.tv_content));
        assertEquals("1", text(conversation, R.id.tv_unReadNum));
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.tv_unReadNum).getVisibility());

        // a long press deletes the conversation after asking
        conversation.performLongClick();
        ShadowLooper.idleMainLooper();
        // tv_positive is the confirm button of the dialog that the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        View page = (View) list.getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_empty).getVisibility());
        assertEquals("一个人好无聊，去找个人聊天吧~", text(page, R.id.tv_empty));
        // Deletion removes the conversation from the chat client as well, not just from the list.
        assertNull(EMClient.getInstance().chatManager().getConversation("10304"));
    }

    @Test
    public void aNewMessageShowsTheRedDotUnlessTheChatsAreOpen() {
        UserInfo.getInstance().setUid("10301");
        UserInfo.getInstance().setPhone("13800010301");
        // Logging in directly here skips LoginActivity, since only the menu's reaction to messages
        // is under test.
        EMClient.getInstance().login("10301", CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        ActivityController<MenuActivity> controller = screens.controller(MenuActivity.class, null);
        MenuActivity menu = controller.get();
        // Starting on the clubs page keeps the chat list out of view while the first message
        // arrives.
        openNearbyPage(controller, 0, NearClubFragment.class);
        View dot = menu.findViewById(R.id.redpoint);
        assertEquals(View.GONE, dot.getVisibility());

        write("10302", "10301", "明早天坛跑步吗？", System.currentTimeMillis());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dot.getVisibility());

        openNearbyPage(controller, CHAT_PAGE, ConversionListFragment.class);
        // Opening the chat page clears the dot, and messages that arrive while it is open leave it
        // cleared.
        assertEquals(View.GONE, dot.getVisibility());
        write("10302", "10301", "六点门口见", System.currentTimeMillis());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
