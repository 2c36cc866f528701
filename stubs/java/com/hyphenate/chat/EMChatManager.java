/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager (not served by any registry): the
 * message part of the in-process chat store. A sent message stays in the sender's conversation and
 * a copy goes into the conversation of each receiver (the peer of a single chat, the other members
 * of a group, the other participants of a chat room). Receivers get their new messages through the
 * registered EMMessageListeners when they next log in.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /** owner user name -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** user name -> messages that arrived for him and that his listeners have not been told of */
    private final Map<String, List<EMMessage>> pending = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the message from the logged-in user. It fails (status FAIL, EMCallBack.onError of the
     * message's status callback) when nobody is logged in, the message has no receiver or body, the
     * group does not exist or the sender is not in it, or the sender is not in the chat room or is
     * muted there. The sender's copy stays in his conversation either way, so it can be sent again.
     */
    public void sendMessage(EMMessage message) {
        String sender = client.getCurrentUser();
        EMCallBack callback = message.getMessageStatusCallback();
        if (sender == null) {
            fail(message, callback, EMError.USER_NOT_LOGIN, "no user is logged in");
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(sender);
        }
        if (message.getTo() == null || message.getTo().isEmpty() || message.getBody() == null && message.getType() != EMMessage.Type.CMD) {
            fail(message, callback, EMError.MESSAGE_INVALID, "message has no receiver or no body");
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            conversationOf(sender, message.getTo(), EMConversation.typeOf(message.getChatType())).appendMessage(message);
        }
        Collection<String> receivers;
        try {
            switch (message.getChatType()) {
                case GroupChat:
                    receivers = client.groupManager().receiversOf(message.getTo(), sender);
                    break;
                case ChatRoom:
                    receivers = client.chatroomManager().receiversOf(message.getTo(), sender);
                    break;
                default:
                    receivers = Collections.singletonList(message.getTo());
                    break;
            }
        } catch (HyphenateException e) {
            fail(message, callback, e.getErrorCode(), e.getDescription());
            return;
        }
        synchronized (this) {
            for (String receiver : receivers) {
                if (receiver.equals(sender)) {
                    continue;
                }
                EMMessage copy = message.copyForReceiver();
                if (!cmd) {
                    String id = message.getChatType() == EMMessage.ChatType.Chat ? sender : message.getTo();
                    conversationOf(receiver, id, EMConversation.typeOf(message.getChatType())).appendMessage(copy);
                }
                List<EMMessage> list = pending.get(receiver);
                if (list == null) {
                    list = new ArrayList<>();
                    pending.put(receiver, list);
                }
                list.add(copy);
            }
        }
        // Success is set and reported before sendMessage returns, on the calling thread. The
        // Hyphenate SDK sends in the background and calls the status callback later from another
        // thread, so the message is still INPROGRESS when its sendMessage returns.
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onProgress(100, "sent");
            callback.onSuccess();
        }
    }

    private void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /** Tells the listeners of the messages that came for user while he was logged out. */
    void deliverPending(String user) {
        List<EMMessage> list;
        synchronized (this) {
            list = pending.remove(user);
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        List<EMMessage> messages = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : list) {
            (message.getType() == EMMessage.Type.CMD ? commands : messages).add(message);
        }
        for (EMMessageListener listener : listeners) {
            if (!messages.isEmpty()) {
                listener.onMessageReceived(messages);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    private synchronized EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    /** The conversations of the logged-in user by id (empty when nobody is logged in). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return new LinkedHashMap<>();
        }
        return new LinkedHashMap<>(conversationsOf(user));
    }

    public synchronized EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        return user == null ? null : conversationsOf(user).get(id);
    }

    /**
     * The logged-in user's conversation with id; when it does not exist it is made if
     * createIfNotExists, else null is answered (null too when nobody is logged in).
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        EMConversation conversation = conversationsOf(user).get(id);
        if (conversation == null && createIfNotExists) {
            conversation = conversationOf(user, id, type);
        }
        return conversation;
    }

    /** Removes the logged-in user's conversation; false when he has none with this id. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        if (user == null) {
            return false;
        }
        EMConversation removed = conversationsOf(user).remove(id);
        if (removed != null && deleteMessages) {
            removed.clearAllMessages();
        }
        return removed != null;
    }
}
