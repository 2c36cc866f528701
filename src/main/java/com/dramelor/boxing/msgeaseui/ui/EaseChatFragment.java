/*
 * Runs one conversation screen on the Hyphenate chat client. onActivityCreated reads the
 * arguments; initView then binds the views and fills the extend menu, and setUpView wires the
 * input bar, opens the conversation and shows its newest page. The shown list is never patched:
 * every send, receipt, read, recall or status change reloads the newest shownCount messages
 * through showMessages on the UI thread. onResume and onPause attach and detach the message
 * listener and the user-cache subscriber. A voice recording keeps its state in recorder, voiceFile
 * and recordStartTime between press and release.
 */
package com.dramelor.boxing.msgeaseui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.msgeaseui.model.EaseAtMessageHelper;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseCustomChatRowProvider;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatImagePresenter;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatNoticePresenter;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatRowPresenter;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatSharePresenter;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatTextPresenter;
import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatVoicePresenter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of one conversation: its messages, newest at the bottom (a pull down shows older
 * ones), and the input bar to send text, a voice recording (hold to talk) and, from the extend
 * menu, a photo or a picture of the album. Its arguments are "userId" (the peer, group or chat
 * room id) and "chatType" (1 single chat, 2 group chat, 3 chat room). A helper set by the host
 * screen is asked first about avatar, bubble and extend-menu taps, may add attributes to each
 * outgoing message and may add row kinds.
 */
public class EaseChatFragment extends Fragment {

    /** What the host screen does in the chat. */
    public interface EaseChatFragmentHelper {
        /** Called for each message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The details button of the title bar was tapped. */
        void onEnterToChatDetails();

        /**
         * Tap on a row's avatar, with the user name the row reports.
         */
        void onAvatarClick(String username);

        /**
         * Long press on an avatar; in a group chat the mention is already in the input when this
         * is called.
         */
        void onAvatarLongClick(String username);

        /** True when the tap on the bubble was handled. */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * Long press on a bubble; the fragment does nothing else with it.
         */
        void onMessageBubbleLongClick(EMMessage message);

        /** True when the tap on the extend-menu item was handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** Row kinds of the host screen, or null for none. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * Request codes of the two picture intents, told apart in onActivityResult.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    /**
     * Ids of the built-in menu items. The helper sees every id first, and any other id does
     * nothing here unless the helper handles it.
     */
    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;

    /** Messages shown at first and added by each pull down. */
    protected static final int PAGE_SIZE = 20;

    /**
     * The arguments as read in onActivityCreated; null when none were given.
     */
    protected Bundle fragmentArgs;
    /** 1 single chat, 2 group chat, 3 chat room. */
    protected int chatType;
    /**
     * The conversation id: the peer's user name, or the group or room id. It stays null without
     * arguments.
     */
    protected String toChatUsername;
    /**
     * Set by openConversation and fetched again on every resume and every send.
     */
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;
    /**
     * Taken from the helper once, in setUpView. A helper set after onActivityCreated therefore
     * adds no row kinds, though its other callbacks still work because they are looked up on each
     * call.
     */
    protected EaseCustomChatRowProvider customChatRowProvider;

    protected View titleBar;
    protected TextView titleView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    protected EditText inputView;
    protected View sendButton;
    protected View moreButton;
    protected View voiceModeButton;
    protected TextView pressToSpeakButton;
    protected LinearLayout extendMenu;
    protected TextView recordingHintView;

    /**
     * Null until setUpView; the listener and callbacks use it to tell whether the views are ready.
     */
    private MessageAdapter messageAdapter;
    /**
     * The adapter's backing list, cleared and refilled by showMessages. Every caller in this class
     * reaches it on the UI thread.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    /**
     * How many of the newest messages are loaded. It grows by PAGE_SIZE on each successful pull
     * and never shrinks, so after two pulls every reload fetches 60.
     */
    private int shownCount = PAGE_SIZE;
    /**
     * Whether the hold-to-talk button currently replaces the text field and send button.
     */
    private boolean voiceMode;

    /**
     * Non-null exactly while a recording is running; the touch handler and onPause check it before
     * stopping.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Wall-clock start time in milliseconds; the voice length is measured from it.
     */
    private long recordStartTime;

    /**
     * A separate object registered on EventBus, and only between onResume and onPause.
     */
    private final UserCacheSubscriber userCacheSubscriber = new UserCacheSubscriber();

    /**
     * Called by the chat client, possibly off the UI thread, so every change goes through
     * showMessagesAgain and reloads from the store rather than editing the list.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // One reload covers the whole batch, so the loop stops at the first message of this
            // chat. Only new arrivals scroll to the bottom.
            for (EMMessage message : list) {
                if (isOfThisChat(message)) {
                    showMessagesAgain(true);
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        // Read, delivered and recall events reload without checking which chat they belong to.
        @Override
        public void onMessageRead(List<EMMessage> list) {
            showMessagesAgain(false);
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            showMessagesAgain(false);
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            showMessagesAgain(false);
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            if (isOfThisChat(message)) {
                showMessagesAgain(false);
            }
        }
    };

    /**
     * Passes row events on to the helper; resending and the group mention are handled here.
     */
    private final EaseChatRow.MessageListItemClickListener itemClickListener = new EaseChatRow.MessageListItemClickListener() {
        @Override
        public boolean onBubbleClick(EMMessage message) {
            // False when no helper is set or when the helper declines the tap.
            return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
        }

        @Override
        public void onBubbleLongClick(EMMessage message) {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onMessageBubbleLongClick(message);
            }
        }

        @Override
        public void onResendClick(EMMessage message) {
            resendMessage(message);
        }

        @Override
        public void onUserAvatarClick(String username) {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onAvatarClick(username);
            }
        }

        @Override
        public void onUserAvatarLongClick(String username) {
            // The mention goes into the input before the helper hears of the long press.
            if (chatType == EaseCommonUtils.CHATTYPE_GROUP) {
                inputAtUsername(username);
            }
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onAvatarLongClick(username);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the screen falls back to a single chat with a null id.
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            chatType = fragmentArgs.getInt("chatType", EaseCommonUtils.CHATTYPE_SINGLE);
            toChatUsername = fragmentArgs.getString("userId");
        } else {
            chatType = EaseCommonUtils.CHATTYPE_SINGLE;
        }
        // initView must run first, because setUpView uses the views it binds.
        initView();
        setUpView();
    }

    /**
     * Binds the view fields from the fragment's layout. It relies on getView, so it only works
     * after onCreateView.
     */
    protected void initView() {
        View root = getView();
        titleBar = root.findViewById(R.id.title_bar);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.chat_swipe_layout);
        listView = (ListView) root.findViewById(R.id.message_list);
        inputView = (EditText) root.findViewById(R.id.et_sendmessage);
        sendButton = root.findViewById(R.id.btn_send);
        moreButton = root.findViewById(R.id.btn_more);
        voiceModeButton = root.findViewById(R.id.btn_set_mode_voice);
        pressToSpeakButton = (TextView) root.findViewById(R.id.btn_press_to_speak);
        extendMenu = (LinearLayout) root.findViewById(R.id.extend_menu);
        recordingHintView = (TextView) root.findViewById(R.id.tv_recording_hint);

        // The screen starts in text mode, with the menu and the recording hint closed.
        extendMenu.setVisibility(View.GONE);
        pressToSpeakButton.setVisibility(View.GONE);
        recordingHintView.setVisibility(View.GONE);
        // The no-argument overload can be overridden to change the menu; it runs after extendMenu
        // is bound.
        registerExtendMenuItem();
    }

    /**
     * Needs initView to have run, because titleBar is null before that.
     */
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * If the helper supplies row kinds, set it before the activity is created; see
     * customChatRowProvider.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Adds the items of the extend menu: take a photo and pick a picture. */
    protected void registerExtendMenuItem() {
        registerExtendMenuItem("拍照", ITEM_TAKE_PICTURE);
        registerExtendMenuItem("相册", ITEM_PICTURE);
    }

    /**
     * Adds one text item to the extend menu that reports itemId when tapped. Items appear in the
     * order they are added.
     */
    protected void registerExtendMenuItem(String name, final int itemId) {
        TextView item = new TextView(getActivity());
        item.setText(name);
        // 16dp in pixels: on a screen of density 2.0 the padding is 32px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtendMenuItemClick(itemId, v);
            }
        });
        extendMenu.addView(item);
    }

    private void onExtendMenuItemClick(int itemId, View view) {
        // The helper is asked first; a true answer skips the built-in action.
        if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
            return;
        }
        switch (itemId) {
            case ITEM_TAKE_PICTURE:
                selectPicFromCamera();
                break;
            case ITEM_PICTURE:
                selectPicFromLocal();
                break;
            default:
                break;
        }
    }

    /**
     * Wires every listener, reads the row provider, creates the adapter and finally loads the
     * first page.
     */
    protected void setUpView() {
        titleView.setText(chatName());
        // The details button may be absent from the layout, hence the null check.
        View detailsButton = getView().findViewById(R.id.iv_chat_details);
        if (detailsButton != null) {
            detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onEnterToChatDetails();
                    }
                }
            });
        }

        // The provider must be known before the adapter is set, because the list asks for
        // getViewTypeCount when the adapter is attached.
        customChatRowProvider = chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null;
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                extendMenu.setVisibility(View.GONE);
                // Returning false lets the list still scroll and handle taps.
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loading runs synchronously, so the spinner can be stopped right after it.
                loadOlderMessages();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                // Text that is only whitespace is not sent. Otherwise the text is sent as typed,
                // untrimmed, and the field is emptied first.
                if (!TextUtils.isEmpty(content.trim())) {
                    inputView.setText("");
                    sendTextMessage(content);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Each tap toggles the menu.
                extendMenu.setVisibility(extendMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text field closes the menu.
                if (hasFocus) {
                    extendMenu.setVisibility(View.GONE);
                }
            }
        });

        voiceModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!voiceMode);
            }
        });

        pressToSpeakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPressToSpeak(v, event);
            }
        });

        // The conversation must be open before showMessages, which reads from it.
        openConversation();
        showMessages(true);
    }

    /**
     * The title: for a single chat, the peer's display name; for a group, its name, or the id when
     * getGroup returns null; for a chat room, the name ChatRoomVO holds, whatever the id.
     */
    private String chatName() {
        if (chatType == EaseCommonUtils.CHATTYPE_SINGLE) {
            return ChatInfoVO.sharedInstance().getUserName(toChatUsername);
        } else if (chatType == EaseCommonUtils.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            return group != null ? group.getGroupName() : toChatUsername;
        } else {
            return ChatRoomVO.getInstance().getChatRoomName();
        }
    }

    private void openConversation() {
        // The conversation is looked up by id together with the type mapped from chatType, so a
        // group and a single chat with the same id stay apart.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        if (conversation != null) {
            // Showing the screen counts as reading, so every message of the conversation is marked
            // read.
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so a paused screen receives neither messages nor
        // user-cache events.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(userCacheSubscriber)) {
            EventBus.getDefault().register(userCacheSubscriber);
        }
        if (messageAdapter != null) {
            // messages may have been cleared or sent from other screens meanwhile
            openConversation();
            showMessages(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (EventBus.getDefault().isRegistered(userCacheSubscriber)) {
            EventBus.getDefault().unregister(userCacheSubscriber);
        }
        // When the screen goes away, playback stops and an unfinished recording is dropped, not
        // sent.
        EaseChatVoicePresenter.stopPlaying();
        if (recorder != null) {
            stopRecording(true);
        }
    }

    private boolean isOfThisChat(EMMessage message) {
        // Both id and type must match; a null id matches nothing.
        return toChatUsername != null && toChatUsername.equals(message.conversationId())
                && EaseCommonUtils.getConversationType(chatType) == conversationTypeOf(message);
    }

    /**
     * Anything other than a group or room message counts as a single chat.
     */
    private static EMConversation.EMConversationType conversationTypeOf(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    /** Shows the newest messages again, from whatever thread the news came on. */
    private void showMessagesAgain(final boolean scrollToLast) {
        // A callback that arrives after the fragment has left its activity is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside, because the runnable runs later on the UI thread.
                if (messageAdapter != null && conversation != null) {
                    // Messages that arrive while the screen is showing are marked read at once.
                    conversation.markAllMessagesAsRead();
                    showMessages(scrollToLast);
                }
            }
        });
    }

    /** Shows the newest shownCount messages of the conversation. */
    private void showMessages(boolean scrollToLast) {
        // The list is rebuilt from the store on every call instead of being edited. That way a
        // sent, received or recalled message and a status change all show up by the same path.
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.loadMoreMsgFromDB(null, shownCount));
        }
        messageAdapter.notifyDataSetChanged();
        // An empty list skips scrolling, which would otherwise ask for position -1.
        if (scrollToLast && !messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    private void loadOlderMessages() {
        // Fewer shown messages than asked for means the whole conversation is already loaded.
        if (conversation == null || messages.size() < shownCount) {
            Toast.makeText(getActivity(), "没有更多的消息了", Toast.LENGTH_SHORT).show();
            return;
        }
        int before = messages.size();
        shownCount += PAGE_SIZE;
        showMessages(false);
        int added = messages.size() - before;
        if (added <= 0) {
            Toast.makeText(getActivity(), "没有更多的消息了", Toast.LENGTH_SHORT).show();
        } else {
            // Keeps the reader's place. Example: with 20 shown and 15 older ones found, added is
            // 15 and position 14 comes to the top; that is the newest of the new ones, right above
            // the message that was first before.
            listView.setSelection(added - 1);
        }
    }

    /**
     * Switches between the text field with its send button and the hold-to-talk button; either way
     * the menu closes.
     */
    private void setVoiceMode(boolean voice) {
        voiceMode = voice;
        pressToSpeakButton.setVisibility(voice ? View.VISIBLE : View.GONE);
        inputView.setVisibility(voice ? View.GONE : View.VISIBLE);
        sendButton.setVisibility(voice ? View.GONE : View.VISIBLE);
        extendMenu.setVisibility(View.GONE);
        if (voice) {
            hideKeyboard();
        }
    }

    /**
     * Does nothing when the fragment is detached or before initView.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && inputView != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
    }

    /** Long press on an avatar in a group chat: "@nickname " goes into the input. */
    protected void inputAtUsername(String username) {
        // A null name and the user's own name are ignored, so nobody can mention himself.
        if (username == null || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        // Recorded in the helper so that sendTextMessage can name this user, as long as the text
        // still holds the mention.
        EaseAtMessageHelper.get().addAtUser(username);
        String at = "@" + ChatInfoVO.sharedInstance().getUserName(username) + " ";
        // Leaves voice mode so that the inserted text is visible.
        setVoiceMode(false);
        // Inserted at the cursor, or at the end when there is none. With "hi" and the cursor after
        // it, picking Tom gives "hi@Tom ".
        inputView.getText().insert(inputView.getSelectionStart() < 0 ? inputView.length() : inputView.getSelectionStart(), at);
        inputView.requestFocus();
    }

    // ----------------------------------------------------------------------------- sending

    /**
     * Sends text. In a chat room a muted user cannot send, and the room's sensitive words are
     * starred out; in a group the users mentioned with "@" are named in the message.
     */
    protected void sendTextMessage(String content) {
        if (chatType == EaseCommonUtils.CHATTYPE_CHATROOM) {
            // Muting is checked here before the filter runs, and again in sendMessage.
            if (ChatRoomVO.getInstance().isMuted()) {
                Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
                return;
            }
            // The filtered text is what gets sent.
            content = ChatRoomVO.getInstance().getSafeWord(content);
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == EaseCommonUtils.CHATTYPE_GROUP) {
            // Only the users whose mention is still in the final text are named.
            List<String> atUsers = EaseAtMessageHelper.get().getAtMessageUsernames(content);
            if (!atUsers.isEmpty()) {
                message.setAttribute(EaseAtMessageHelper.MESSAGE_ATTR_AT_MSG, EaseAtMessageHelper.get().atListToJsonArray(atUsers));
            }
            // The picks are cleared after every group send, with or without mentions, so the next
            // message starts with none.
            EaseAtMessageHelper.get().cleanToAtUserList();
        }
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendVoiceMessage(String filePath, int length) {
        // length is in whole seconds, as stopRecording computes it.
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    /**
     * The common path for every send: mute check for chat rooms, the helper's attributes, chat
     * type, status callback, then the send and a reload.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatType == EaseCommonUtils.CHATTYPE_CHATROOM && ChatRoomVO.getInstance().isMuted()) {
            Toast.makeText(getActivity(), "您已被禁言", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // The chat type is set after the helper runs, so it always follows chatType. A single chat
        // keeps the type the message was created with.
        if (chatType == EaseCommonUtils.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseCommonUtils.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The callback is attached before sending so that no outcome is missed.
        message.setMessageStatusCallback(new SendCallback());
        EMClient.getInstance().chatManager().sendMessage(message);
        // The conversation is fetched again and the list reloaded, so the new message appears at
        // the bottom at once.
        openConversation();
        showMessages(true);
    }

    /** Sends a message that failed again. */
    protected void resendMessage(EMMessage message) {
        // The status goes back to CREATE before the message is handed to the client again. Unlike
        // sendMessage, this path runs no mute check and does not ask the helper again, so the
        // message keeps its old attributes.
        message.setStatus(EMMessage.Status.CREATE);
        message.setMessageStatusCallback(new SendCallback());
        EMClient.getInstance().chatManager().sendMessage(message);
        showMessages(false);
    }

    /** Shows the outcome of a send: the list again, and a toast when it failed. */
    private class SendCallback implements EMCallBack {
        @Override
        public void onSuccess() {
            showMessagesAgain(false);
        }

        @Override
        public void onError(int code, final String error) {
            // Dropped when the fragment has already left its activity.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                    // The reload lets the row show the message's new status.
                    if (messageAdapter != null) {
                        showMessages(false);
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }

    // ----------------------------------------------------------------------------- pictures

    protected void selectPicFromCamera() {
        // Without EXTRA_OUTPUT the camera returns only a small bitmap in the result's "data"
        // extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the intent, a toast is shown instead of starting it.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        // Any app that serves images may answer; its result is a content uri read in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "无法打开相册", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            Bundle extras = data.getExtras();
            Object photo = extras != null ? extras.get("data") : null;
            if (photo instanceof Bitmap) {
                File file = newChatFile("img_", ".jpg");
                // JPEG at quality 90; the try block closes the stream before the path is sent.
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendImageMessage(file.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_CODE_LOCAL) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // The picked content is copied into a file of the app's own, so the message is sent
            // from a file path just like a camera photo.
            File file = newChatFile("img_", ".jpg");
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // openInputStream can return null; that case is treated like a read error.
                if (in == null) {
                    throw new IOException("no content at " + uri);
                }
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Toast.makeText(getActivity(), "找不到图片", Toast.LENGTH_SHORT).show();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }
    }

    /** A new file in the app's chat folder. */
    private File newChatFile(String prefix, String suffix) {
        // Files go into a chat folder under the app's private files directory, named by prefix,
        // current milliseconds and suffix.
        File dir = new File(getActivity().getFilesDir(), "chat");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    // ----------------------------------------------------------------------------- voice

    /**
     * Hold to talk: recording starts on the press and is sent on the release; sliding up out of the
     * button and releasing there drops it.
     */
    private boolean onPressToSpeak(View v, MotionEvent event) {
        // Event y is relative to the button, so a negative y means the finger is above its top
        // edge.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                // Consuming the press makes the button receive the moves and the release that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The hint changes only while a recording runs, warning when releasing now would
                // drop it.
                if (recorder != null) {
                    recordingHintView.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (recorder != null) {
                    // Released above the button, the recording is dropped; released on or below
                    // it, it is sent if long enough.
                    stopRecording(event.getY() < 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (recorder != null) {
                    // A cancelled gesture always drops the recording.
                    stopRecording(true);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRecording() {
        // The permission is only checked, not requested. Without it nothing records and recorder
        // stays null.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "请先允许录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any voice message that is playing is stopped before recording begins.
        EaseChatVoicePresenter.stopPlaying();
        voiceFile = newChatFile("voice_", ".amr");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // AMR narrowband output, matching the .amr file name.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(voiceFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and the empty file deleted. recorder stays null,
            // so the release that follows does nothing.
            mediaRecorder.release();
            voiceFile.delete();
            voiceFile = null;
            Toast.makeText(getActivity(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a recorder that actually started is kept, and the clock starts only now.
        recorder = mediaRecorder;
        recordStartTime = System.currentTimeMillis();
        recordingHintView.setText("手指上滑，取消发送");
        recordingHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Callers check that recorder is non-null. The field is cleared first so that later events
     * cannot stop it twice.
     */
    private void stopRecording(boolean discard) {
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        recordingHintView.setVisibility(View.GONE);
        boolean recorded = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken
            recorded = false;
        }
        // Released in every case, including after a failed stop.
        mediaRecorder.release();
        // Whole seconds, truncated: 1.8 s gives 1 and is sent; 0.9 s gives 0 and counts as too
        // short.
        int length = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        if (discard || !recorded) {
            voiceFile.delete();
        } else if (length < 1) {
            voiceFile.delete();
            Toast.makeText(getActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
        } else {
            sendVoiceMessage(voiceFile.getAbsolutePath(), length);
        }
        // voiceFile is cleared on every branch; the file itself is kept only when it was sent.
        voiceFile = null;
    }

    // ----------------------------------------------------------------------------- list

    /** Draws the rows again when a chat user's name or avatar became known. */
    public class UserCacheSubscriber {
        /**
         * Runs on the main thread, so the adapter can be notified directly. Any ChatUserVO event
         * triggers a redraw, whichever user it is for.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserCached(ChatUserVO user) {
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The rows of the shown messages. Built-in kinds: text, picture, voice, shared post (msgType
     * shareText/shareImage/shareVideo) and notice (msgType commandMsg), each with its sent and
     * received look; the host's kinds come after them.
     */
    private class MessageAdapter extends BaseAdapter {

        /**
         * Built-in view types. They must stay 0 to 8 with no gaps, because custom types are
         * numbered from BUILT_IN_TYPE_COUNT and every type must be below getViewTypeCount.
         */
        private static final int TYPE_TEXT_SEND = 0;
        private static final int TYPE_TEXT_RECEIVE = 1;
        private static final int TYPE_IMAGE_SEND = 2;
        private static final int TYPE_IMAGE_RECEIVE = 3;
        private static final int TYPE_VOICE_SEND = 4;
        private static final int TYPE_VOICE_RECEIVE = 5;
        private static final int TYPE_SHARE_SEND = 6;
        private static final int TYPE_SHARE_RECEIVE = 7;
        private static final int TYPE_NOTICE = 8;
        /**
         * One more than the last built-in type; custom types begin here.
         */
        private static final int BUILT_IN_TYPE_COUNT = 9;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Host kinds add their count on top, so the provider must return every custom type
            // within 1 to that count.
            return BUILT_IN_TYPE_COUNT + (customChatRowProvider != null ? customChatRowProvider.getCustomChatRowTypeCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (customChatRowProvider != null) {
                // The provider answers 1 to n for its own kinds and 0 or less for none. Type 1
                // becomes 9 and type 2 becomes 10.
                int custom = customChatRowProvider.getCustomChatRowType(message);
                if (custom > 0) {
                    return BUILT_IN_TYPE_COUNT + custom - 1;
                }
            }
            boolean received = message.direct() == EMMessage.Direct.RECEIVE;
            // msgType is checked before the body type, so a shared post shows as one whatever its
            // body. A missing msgType reads as an empty string.
            String msgType = message.getStringAttribute("msgType", "");
            if ("shareText".equals(msgType) || "shareImage".equals(msgType) || "shareVideo".equals(msgType)) {
                return received ? TYPE_SHARE_RECEIVE : TYPE_SHARE_SEND;
            }
            if ("commandMsg".equals(msgType)) {
                // A notice has one type for both directions.
                return TYPE_NOTICE;
            }
            switch (message.getType()) {
                case IMAGE:
                    return received ? TYPE_IMAGE_RECEIVE : TYPE_IMAGE_SEND;
                case VOICE:
                    return received ? TYPE_VOICE_RECEIVE : TYPE_VOICE_SEND;
                default:
                    // Every other body type, text included, uses the text row.
                    return received ? TYPE_TEXT_RECEIVE : TYPE_TEXT_SEND;
            }
        }

        private EaseChatRowPresenter createPresenter(EMMessage message, int position) {
            // The presenter follows the same type that getItemViewType gives, so a recycled row
            // always fits its message.
            int type = getItemViewType(position);
            if (type >= BUILT_IN_TYPE_COUNT) {
                EaseChatRowPresenter presenter = customChatRowProvider.getCustomChatRow(message, position, this);
                if (presenter != null) {
                    return presenter;
                }
                // A custom type whose provider returns no presenter falls back to the text row.
                return new EaseChatTextPresenter();
            }
            switch (type) {
                case TYPE_IMAGE_SEND:
                case TYPE_IMAGE_RECEIVE:
                    return new EaseChatImagePresenter();
                case TYPE_VOICE_SEND:
                case TYPE_VOICE_RECEIVE:
                    return new EaseChatVoicePresenter();
                case TYPE_SHARE_SEND:
                case TYPE_SHARE_RECEIVE:
                    return new EaseChatSharePresenter();
                case TYPE_NOTICE:
                    return new EaseChatNoticePresenter();
                default:
                    return new EaseChatTextPresenter();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter;
            // A new row keeps its presenter in the view's tag. ListView only hands back a row of
            // the same view type, so the stored presenter fits the message.
            if (convertView == null) {
                presenter = createPresenter(message, position);
                convertView = presenter.createChatRow(getActivity(), message, position, this);
                convertView.setTag(presenter);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            // Binding runs on every call, for new and recycled rows alike, with the current
            // message and position.
            presenter.setup(message, position, itemClickListener);
            return convertView;
        }
    }
}
