/*
 * Exercises the Message tab, one-to-one and group chats, the chat room and sharing posts into
 * chats, against the LiveServer rule's server and the chat SDK client. Other users act through
 * that one shared EMClient: they log in, act and log out before the app's account logs in. Every
 * screen is opened through open(), which keeps its ActivityController so that close() and back()
 * can drive the lifecycle the system would. logOut destroys any screen still alive, then logs out
 * both the app account and the chat client. Waits use live.await and Screens' helpers, which match
 * the text the views render.
 */
package com.dramelor.boxing.message.vc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.find.vc.DynamicDetailVC;
import com.dramelor.boxing.find.vc.FindVCFragment;
import com.dramelor.boxing.login.vc.LoginVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.dramelor.boxing.mine.vc.MineVCFragment;
import com.dramelor.boxing.mine.vc.SettingVC;
import com.dramelor.boxing.share.vc.ShareBoxingSelectionVC;
import com.google.gson.JsonObject;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMChatRoomManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dramelor.boxing.Screens.CHAT_PASSWORD;
import static com.dramelor.boxing.Screens.IGNORE_CHAT_ANSWER;
import static com.dramelor.boxing.Screens.awaitShown;
import static com.dramelor.boxing.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Message tab, chats one to one, in groups and in the chat room, and posts shared into chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatVCTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own rule, with its server
     * store and its await helper.
     */
    @Rule
    public final LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        // Screens already closed through close() are skipped, since their controllers have run
        // destroy.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        UserAccountVO.sharedInstance().logout();
        // The chat client is shared across tests, so its session is ended too. The next test's
        // peerSends and logins, and the null-user check in the session test, rely on this.
        EMClient.getInstance().logout(true);
    }

    /** Logs in through the password screen, as LoginEntryVC leads there; the profile is loaded after it. */
    private void logIn(String phone, String password) {
        LoginVC login = open(LoginVC.class, new Intent(app, LoginVC.class).putExtra("kPoneNumKey", phone));
        ((TTEditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_confirm).performClick();
        live.await("the login", () -> phone.equals(UserAccountVO.sharedInstance().getPersonalInfo().mobile));
        // The login screen is destroyed once the profile is loaded, as pressing back would.
        close(login);
    }

    /** Another user, on his own phone, sends a text to a chat user. */
    private static void peerSends(String peer, String to, String text) {
        // The peer uses the same chat client, so this must run before the app account logs in, or
        // it would replace that session.
        EMClient.getInstance().login(peer, CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        // createTxtSendMessage addresses the text to the user id given in to.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        EMClient.getInstance().logout(true);
    }

    /** MainVC on the Message tab, as a notification tap opens it. */
    private MainVC messageTab() {
        // Cleared so that the intent read next is the MainVC one started below.
        shadowOf(app).clearNextStartedActivities();
        MainVC.startActivity(app, MainVC.TAB_MESSAGE);
        return open(MainVC.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Holds the controller of every screen opened in the test, in opening order. controller()
     * finds a screen's controller by identity, and logOut destroys the ones still alive.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the new screen to the resumed and visible state, so its views take taps.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Fails when the screen was not built by open() in this test.
     */
    private ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError("not opened: " + screen);
    }

    /** Leaves a screen (back), as the system then destroys it. */
    private void close(Activity screen) {
        // Pauses, stops and destroys the screen, as the system does when back leaves it.
        controller(screen).pause().stop().destroy();
    }

    /** Goes back from one screen to the one under it, which comes to the front again. */
    private void back(Activity from, Activity to) {
        close(from);
        // Pausing and resuming the lower screen runs its onResume again, as on returning to the
        // front.
        controller(to).pause().resume();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static View tab(MainVC main, Class<? extends Fragment> type) {
        // A tab click commits its fragment change through the main looper, so the looper is run
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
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
        // The message is sent before the login, so it is waiting when the account's chat session
        // starts.
        peerSends("12103", "12107", "明天早上一起练拳吗？");
        logIn("13800121007", "chat07");
        MainVC main = messageTab();

        // The account is logged in to chat: the peer's message waits in a conversation, counted on the tab.
        assertEquals("12107", EMClient.getInstance().getCurrentUser());
        // The Message tab fragment's view, from which the conversation list and nav bar are read.
        View messages = tab(main, MessageVCFragment.class);
        awaitShown(live, main, "白鹤");
        assertTrue(shown(messages).contains("明天早上一起练拳吗？"));
        TextView badge = main.findViewById(R.id.tv_message_unread);
        // The tab's badge counts the one unread message.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The contacts: following and fans from the server, and the groups tab.
        ((CustomNavBar) messages.findViewById(R.id.custom_nav_bar)).btnRight.performClick();
        ContactContainerVC contacts = open(ContactContainerVC.class, next(main));
        awaitShown(live, contacts, "丁一拳");
        awaitShown(live, contacts, "方拳迷");
        ((TabLayout) contacts.findViewById(R.id.contacts_tab_layout)).getTabAt(2).select();
        // Tab 2 is the groups page, which shows "暂无群组!" while the account has no group.
        awaitShown(live, contacts, "暂无群组!");
        ((TabLayout) contacts.findViewById(R.id.contacts_tab_layout)).getTabAt(0).select();
        // Page 0 is the following list. Position 2 in it is the contact whose chat opens with
        // userId 12105.
        ListView following = contactList(contacts, 0);
        shadowOf(following).performItemClick(2);
        Intent chat = next(contacts);
        assertEquals("12105", chat.getStringExtra("userId"));

        // The conversation opens from its row; what is sent there shows in the chat and then in the list.
        ListView conversations = messages.findViewById(R.id.lv_conversation);
        // The only conversation is the peer's, at row 0.
        shadowOf(conversations).performItemClick(0);
        MySingleChatVC single = open(MySingleChatVC.class, next(main));
        awaitShown(live, single, "明天早上一起练拳吗？");
        assertEquals("白鹤", ((CustomNavBar) single.findViewById(R.id.custom_nav_bar)).titleView.getText().toString());
        send(single, "好啊，七点拳馆见");
        awaitShown(live, single, "好啊，七点拳馆见");
        close(single);
        // Back on the tab, the row shows the last sent text, and the badge hides because the
        // message has been read.
        awaitShown(live, main, "好啊，七点拳馆见");
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static ListView contactList(ContactContainerVC contacts, int page) {
        // Takes the contacts fragment at that position in the fragment manager and reads its
        // rv_list.
        Fragment fragment = contacts.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.rv_list);
    }

    /** Taps a row of a list by the text it shows. */
    private void tapRow(ListView list, String text) {
        // Waits for the text anywhere in the list, then finds its adapter position by building
        // each row fresh, so rows off the screen can match too.
        live.await("a row with " + text, () -> shown(list).contains(text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shown(row).contains(text)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Answers the open question dialog with its confirm button. */
    private void confirm() {
        // Waits for a showing dialog that has a confirm button, since the question can appear
        // after an asynchronous step.
        live.await("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm).performClick();
    }

    private static TextView navRight(Activity screen) {
        return ((CustomNavBar) screen.findViewById(R.id.custom_nav_bar)).btnRight;
    }

    @Test
    public void groupIsCreatedChangedAndLeft() {
        // The owner makes the group, adds and removes members and renames it; then a member
        // leaves, and the member list ends with only 12105.
        logIn("13800121002", "chat02");
        MainVC main = messageTab();
        ((CustomNavBar) tab(main, MessageVCFragment.class).findViewById(R.id.custom_nav_bar)).btnRight.performClick();
        ContactContainerVC contacts = open(ContactContainerVC.class, next(main));

        // Two contacts picked from /contacts make a group, whose chat opens with the invitation.
        navRight(contacts).performClick();
        AddUserToChatGroupVC pick = open(AddUserToChatGroupVC.class, next(contacts));
        ListView picked = pick.findViewById(R.id.rv_list);
        tapRow(picked, "白鹤");
        tapRow(picked, "陈小龙");
        // The nav button counts the two picked contacts.
        assertEquals("确定(2)", navRight(pick).getText().toString());
        navRight(pick).performClick();
        // The group chat is started from the contacts screen, not from the picker, so the intent
        // is read from contacts.
        MySingleChatVC chat = open(MySingleChatVC.class, next(contacts));
        awaitShown(live, chat, "阿杰 邀请白鹤,陈小龙加入群聊");
        // The group's chat id travels under the same "userId" extra as a one-to-one chat.
        String groupId = chat.getIntent().getStringExtra("userId");
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        // The group's member list does not include the owner who created it.
        assertEquals(Arrays.asList("12103", "12104"), group.getMembers());

        // The owner adds a member, removes one and renames the group on its details.
        ((CustomNavBar) chat.findViewById(R.id.custom_nav_bar)).shareImg.performClick();
        ChatDetailVC details = open(ChatDetailVC.class, next(chat));
        awaitShown(live, details, "陈小龙");
        ViewGroup members = details.findViewById(R.id.chat_user_container);
        // With the owner and two members shown, child 3 opens the picker used to add members.
        members.getChildAt(3).performClick();
        AddUserToChatGroupVC add = open(AddUserToChatGroupVC.class, next(details));
        ListView addable = add.findViewById(R.id.rv_list);
        // Exactly one contact is not yet in the group.
        live.await("the contacts not in the group", () -> addable.getAdapter().getCount() == 1);
        tapRow(addable, "丁一拳");
        navRight(add).performClick();
        live.await("the new member", () -> group.getMembers().contains("12105"));
        awaitShown(live, details, "丁一拳");

        // After the addition, child 5 opens the picker used to remove members.
        members.getChildAt(5).performClick();
        AddUserToChatGroupVC remove = open(AddUserToChatGroupVC.class, next(details));
        tapRow(remove.findViewById(R.id.rv_list), "白鹤");
        navRight(remove).performClick();
        confirm();
        // Only the two remaining members are left after the removal.
        live.await("the member removed", () -> group.getMembers().equals(Arrays.asList("12104", "12105")));

        details.findViewById(R.id.btn_modify_group_name).performClick();
        ModifyGroupNameVC rename = open(ModifyGroupNameVC.class, next(details));
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("周末拳友群");
        navRight(rename).performClick();
        live.await("the new name", () -> "周末拳友群".equals(((TextView) details.findViewById(R.id.tvGroupName)).getText().toString()));
        back(details, chat);
        // Back in the chat, the removal shows as a line saying the member has left.
        awaitShown(live, chat, "白鹤 已退出群聊");
        ((TabLayout) contacts.findViewById(R.id.contacts_tab_layout)).getTabAt(2).select();
        awaitShown(live, contacts, "周末拳友群");
        assertEquals("周末拳友群", ((CustomNavBar) chat.findViewById(R.id.custom_nav_bar)).titleView.getText().toString());

        // A member leaves the group from its details; the chat closes.
        logOut();
        // The member logs in on a fresh Message tab and opens the group's chat by the new name.
        logIn("13800121004", "chat04");
        main = messageTab();
        tapRow(tab(main, MessageVCFragment.class).findViewById(R.id.lv_conversation), "周末拳友群");
        MySingleChatVC memberChat = open(MySingleChatVC.class, next(main));
        ((CustomNavBar) memberChat.findViewById(R.id.custom_nav_bar)).shareImg.performClick();
        ChatDetailVC memberDetails = open(ChatDetailVC.class, next(memberChat));
        memberDetails.findViewById(R.id.tv_quit).performClick();
        confirm();
        // Quitting closes both the details and the chat behind them.
        live.await("the member gone", () -> memberDetails.isFinishing() && memberChat.isFinishing());
        assertEquals(Arrays.asList("12105"), group.getMembers());
    }

    /**
     * The chat room of the server's seed as its admin (the seed's owner) set it up in the chat
     * service: its subject and notice.
     */
    private JsonObject chatRoomSetUp() {
        // Uses the first chat room in the store. Its owner logs in on the shared client, joins,
        // sets the subject and notice, and logs out before the app account logs in.
        JsonObject room = live.server().store().items("chat-rooms").get(0);
        String id = room.get("id").getAsString();
        EMClient.getInstance().login(room.get("owner").getAsString(), CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        EMChatRoomManager rooms = EMClient.getInstance().chatroomManager();
        // Empty callbacks, because the result is checked later through the app's screens.
        rooms.joinChatRoom(id, new EMValueCallBack<EMChatRoom>() {
            @Override public void onSuccess(EMChatRoom value) {}
            @Override public void onError(int error, String errorMsg) {}
        });
        rooms.asyncChangeChatRoomSubject(id, room.get("name").getAsString(), new EMValueCallBack<EMChatRoom>() {
            @Override public void onSuccess(EMChatRoom value) {}
            @Override public void onError(int error, String errorMsg) {}
        });
        rooms.asyncUpdateChatRoomAnnouncement(id, room.get("announcement").getAsString(), IGNORE_CHAT_ANSWER);
        EMClient.getInstance().logout(true);
        return room;
    }

    /** The chat room's chat, entered from the Find tab's chat room bar. */
    private MySingleChatVC enterChatRoom() {
        // Cleared so that the MainVC intent is the one read below.
        shadowOf(app).clearNextStartedActivities();
        MainVC.startActivity(app, MainVC.TAB_FIND);
        MainVC main = open(MainVC.class, shadowOf(app).getNextStartedActivity());
        // The Find tab's chat room bar works only after the room info has loaded, so the test
        // waits for it before tapping.
        live.await("the chat room", () -> ChatRoomVO.getInstance().getChatRoomInfo() != null);
        main.findViewById(R.id.ll_boxing_bb).performClick();
        MySingleChatVC chat = open(MySingleChatVC.class, next(main));
        // The room's details read its mute list, which joining asks the server for.
        live.await("the room's mute list", () -> ChatRoomVO.getInstance().getMutes() != null);
        return chat;
    }

    @Test
    public void chatRoomShowsItsNoticeAndStarsOutWords() throws Exception {
        JsonObject room = chatRoomSetUp();
        logIn("13800121003", "chat03");
        MySingleChatVC chat = enterChatRoom();
        assertEquals("拳击BB聊天室", ((CustomNavBar) chat.findViewById(R.id.custom_nav_bar)).titleView.getText().toString());

        send(chat, "哪个骗子说我不会出拳");
        // The two-character word is replaced by two stars and the rest of the text is kept.
        awaitShown(live, chat, "哪个**说我不会出拳");

        ((CustomNavBar) chat.findViewById(R.id.custom_nav_bar)).shareImg.performClick();
        ChatRoomDetailVC details = open(ChatRoomDetailVC.class, next(chat));
        awaitShown(live, details, room.get("announcement").getAsString());
        assertTrue(shown(details.getWindow().getDecorView()).contains("拳击BB聊天室"));

        // Leaving the room closes its chat.
        details.findViewById(R.id.tv_exit_chat_room).performClick();
        confirm();
        live.await("the room's chat closed", chat::isFinishing);
        // Asks the server for the room and checks that this account is no longer among its
        // members.
        assertFalse(EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(room.get("id").getAsString(), false)
                .getMemberList().contains("12103"));
    }

    @Test
    public void chatRoomStarsOutAWordLongerThanTwentyCharacters() {
        chatRoomSetUp();
        JsonObject word = new JsonObject();
        // A 21-character sensitive word is added to the store before the login.
        word.addProperty("word", "加微信领取免费拳击教学视频全套资料包送给你");
        live.server().store().add("chat-sensitive-words", word);
        logIn("13800121003", "chat03");
        MySingleChatVC chat = enterChatRoom();

        send(chat, "看这里加微信领取免费拳击教学视频全套资料包送给你");
        // Each of the 21 characters becomes a star, and the leading "看这里" is kept.
        awaitShown(live, chat, "看这里*********************");
    }

    /** The row of a chat showing the text. */
    private View chatRow(MySingleChatVC chat, String text) {
        // Unlike tapRow, this searches only laid-out children, so the message must be among the
        // rows shown.
        ListView list = chat.findViewById(R.id.message_list);
        live.await("the message " + text, () -> shown(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void chatRoomOwnerMutesAndUnmutes() {
        JsonObject room = chatRoomSetUp();
        String roomId = room.get("id").getAsString();
        // The member who will be muted joins and posts first, so his message is in the room when
        // the owner enters.
        EMClient.getInstance().login("12102", CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override public void onSuccess(EMChatRoom value) {}
            @Override public void onError(int error, String errorMsg) {}
        });
        EMMessage hello = EMMessage.createTxtSendMessage("收徒吗？我天天来刷屏", roomId);
        // Without the ChatRoom type, the message would go to a user whose id is the room's id.
        hello.setChatType(EMMessage.ChatType.ChatRoom);
        EMClient.getInstance().chatManager().sendMessage(hello);
        EMClient.getInstance().logout(true);

        // The owner mutes the sender with a long press on his avatar.
        logIn("13800121001", "chat01");
        MySingleChatVC chat = enterChatRoom();
        chatRow(chat, "收徒吗？我天天来刷屏").findViewById(R.id.iv_userhead).performLongClick();
        live.await("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定禁言阿杰？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The server marks user 12102 as muted in this room.
        live.await("the mute on the server", () -> live.server().store().marked("chat-mute", 12102, roomId));
        live.await("the toast", () -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));

        // The muted member cannot send to the room.
        logOut();
        logIn("13800121002", "chat02");
        MySingleChatVC muted = enterChatRoom();
        // The app learns of the mute from the room's mute list, so sending waits until that list
        // is loaded.
        live.await("the mute list", () -> ChatRoomVO.getInstance().isMuted());
        send(muted, "我还能说话吗");
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        // The refused text never appears in the message list.
        assertFalse(shown(muted.findViewById(R.id.message_list)).contains("我还能说话吗"));

        // The owner lifts the mute from the room's mute list.
        logOut();
        logIn("13800121001", "chat01");
        chat = enterChatRoom();
        ((CustomNavBar) chat.findViewById(R.id.custom_nav_bar)).shareImg.performClick();
        ChatRoomDetailVC details = open(ChatRoomDetailVC.class, next(chat));
        awaitShown(live, details, "阿杰");
        details.findViewById(R.id.tv_mute_member_more).performClick();
        ChatRoomMoreMemberVC mutes = open(ChatRoomMoreMemberVC.class, next(details));
        tapRow(mutes.findViewById(R.id.lv_more_member), "阿杰");
        // The nav button counts the one member picked for unmuting.
        assertEquals("解除禁言(1)", navRight(mutes).getText().toString());
        navRight(mutes).performClick();
        live.await("the mute lifted on the server", () -> !live.server().store().marked("chat-mute", 12102, roomId));
        // Lifting the mute closes the mute-list screen.
        assertTrue(mutes.isFinishing());
    }

    @Test
    public void chatRoomMemberListTapOffersNoUnmute() {
        // Only the room's setup runs here: the member joins without posting and is never muted.
        String roomId = chatRoomSetUp().get("id").getAsString();
        EMClient.getInstance().login("12102", CHAT_PASSWORD, IGNORE_CHAT_ANSWER);
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override public void onSuccess(EMChatRoom value) {}
            @Override public void onError(int error, String errorMsg) {}
        });
        EMClient.getInstance().logout(true);

        // The owner opens the room's full member list and taps a member who is not muted.
        logIn("13800121001", "chat01");
        MySingleChatVC chat = enterChatRoom();
        ((CustomNavBar) chat.findViewById(R.id.custom_nav_bar)).shareImg.performClick();
        ChatRoomDetailVC details = open(ChatRoomDetailVC.class, next(chat));
        awaitShown(live, details, "阿杰");
        details.findViewById(R.id.tv_group_member_more).performClick();
        ChatRoomMoreMemberVC members = open(ChatRoomMoreMemberVC.class, next(details));
        assertEquals("成员列表", ((CustomNavBar) members.findViewById(R.id.custom_nav_bar)).titleView.getText().toString());
        tapRow(members.findViewById(R.id.lv_more_member), "阿杰");
        // Tapping a member who is not muted leaves the nav button hidden, so there is no unmute
        // action.
        assertFalse(navRight(members).isShown());
    }

    @Test
    public void postIsSharedIntoAChatAndOpensFromIt() {
        // The peer's message gives the account a conversation with 12105 to pick when sharing.
        peerSends("12105", "12106", "今晚看比赛吗？");
        logIn("13800121006", "chat06");
        MainVC main = messageTab();
        View messages = tab(main, MessageVCFragment.class);
        awaitShown(live, main, "丁一拳");

        // The first post of the Find tab goes through the share sheet's app chat option to the chat picker.
        main.findViewById(R.id.rb_tab_find).performClick();
        // The Find tab's post list reuses the id appointment_order_list.
        ListView posts = tab(main, FindVCFragment.class).findViewById(R.id.appointment_order_list);
        live.await("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0);
        // Builds row 0 from the adapter and taps its share button, which opens the share sheet
        // dialog.
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.comment_pl_other_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_boxing).performClick();
        // The chat picker is started asynchronously, so Screens.started waits for the intent
        // rather than reading it at once.
        ShareBoxingSelectionVC picker = open(ShareBoxingSelectionVC.class, Screens.started(live, main));

        // The chat is picked; the card with a note goes to it.
        tapRow(picker.findViewById(R.id.lv_recent_friend_list), "丁一拳");
        Dialog confirm = ShadowDialog.getLatestDialog();
        String card = shown(confirm.getWindow().getDecorView());
        // The card names the chosen chat, the poster and the post's text, and the message prints
        // the card on failure.
        assertTrue(card, card.contains("丁一拳") && card.contains("@铁拳阿龙") && card.contains("今晚训练结束，沙袋打了十二个回合。"));
        ((EditText) confirm.findViewById(R.id.et_comment)).setText("这组练得好");
        confirm.findViewById(R.id.tv_positive).performClick();
        // The toast and the picker's finishing both mark the end of the share.
        live.await("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && picker.isFinishing());

        // Out of the app, the share stand-in completes.
        ShadowToast.reset();
        // The same post is shared again, this time through the Weibo option, which answers with
        // the same toast.
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.comment_pl_other_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        live.await("the share to Weibo", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // The card shows in that chat and opens the post.
        main.findViewById(R.id.rb_tab_message).performClick();
        tapRow(messages.findViewById(R.id.lv_conversation), "丁一拳");
        MySingleChatVC chat = open(MySingleChatVC.class, next(main));
        View shared = chatRow(chat, "今晚训练结束，沙袋打了十二个回合。");
        // The card names the post's author as its sender, and the note follows it as its own
        // message.
        assertEquals("铁拳阿龙", ((TextView) shared.findViewById(R.id.tv_sender_name)).getText().toString());
        awaitShown(live, chat, "这组练得好");
        shared.findViewById(R.id.bubble).performClick();
        Intent post = Screens.started(live, chat);
        assertEquals(DynamicDetailVC.class.getName(), post.getComponent().getClassName());
        // Tapping the card opens the post with id 12 under "dynamicId".
        assertEquals(12, post.getIntExtra("dynamicId", -1));
    }

    @Test
    public void chatSessionFollowsTheAccount() {
        // A login while the main screen is open logs the account in to chat.
        shadowOf(app).clearNextStartedActivities();
        MainVC.startActivity(app, MainVC.TAB_FIND);
        MainVC main = open(MainVC.class, shadowOf(app).getNextStartedActivity());
        // Before the login there is no chat user, because logOut ends the session after every
        // test.
        assertNull(EMClient.getInstance().getCurrentUser());
        logIn("13800121007", "chat07");
        // Logging in while MainVC is open also logs the chat client in, as user 12107.
        assertEquals("12107", EMClient.getInstance().getCurrentUser());

        // Logging out in the settings logs out of chat too.
        main.findViewById(R.id.rb_tab_mine).performClick();
        tab(main, MineVCFragment.class).findViewById(R.id.mine_setting_btn).performClick();
        SettingVC settings = open(SettingVC.class, next(main));
        settings.findViewById(R.id.mine_setting_logout).performClick();
        confirm();
        assertFalse(UserAccountVO.sharedInstance().isLogin());
        // Confirming the logout in settings ends both the account and the chat session.
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
