/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMConversation (not served by any registry): the
 * messages one user of the in-process chat store has with one peer, group or chat room, oldest
 * first, with their unread count.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversationType.ChatRoom;
            default:
                return EMConversationType.Chat;
        }
    }

    public String conversationId() {
        return conversationId;
    }

    /** The same as conversationId(): the peer's user name, or the group or room id. */
    public String getUserName() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    /** Adds a message by its time; a message whose id is already here is not added twice. */
    synchronized void appendMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The newest message, or null when the conversation has none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** All messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * Up to pageSize messages older than the message startMsgId, oldest first; a null or empty
     * startMsgId gives the newest pageSize messages.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            int index = indexOf(startMsgId);
            end = index < 0 ? 0 : index;
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<>(messages.subList(start, end));
    }

    public synchronized void markMessageAsRead(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.get(index).setUnread(false);
        }
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.remove(index);
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }
}
