/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage (not served by any registry): one
 * message of the in-process chat store, with its body, its string attributes (ext), its sender and
 * receiver, its direction (SEND for the sender's copy, RECEIVE for each receiver's copy), its send
 * status and its unread flag.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private final Type type;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private volatile boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> ext = new HashMap<>();
    private EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    /** A message to send, from the logged-in user; its receiver and body are set afterwards. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    /**
     * sendOriginalImage is ignored here, and the picture is always referenced as it is; in the
     * SDK, false lets the image be compressed before it is sent.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(filePath)));
        message.setTo(username);
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(new File(filePath), timeLength));
        message.setTo(username);
        return message;
    }

    /** The receiver's copy of a sent message: same id, body and attributes, unread. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.msgTime = msgTime;
        copy.body = body;
        synchronized (ext) {
            copy.ext.putAll(ext);
        }
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The conversation this message belongs to: the peer of a single chat, else the group or room id. */
    public String conversationId() {
        if (chatType == ChatType.Chat && direct == Direct.RECEIVE) {
            return from;
        }
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        synchronized (ext) {
            ext.put(key, value);
        }
    }

    /** The string attribute under key, or defaultValue when the message has none (or not a string). */
    public String getStringAttribute(String key, String defaultValue) {
        Object value;
        synchronized (ext) {
            value = ext.get(key);
        }
        return value instanceof String ? (String) value : defaultValue;
    }

    /** The attributes themselves (changes made to the map are the message's). */
    public Map<String, Object> ext() {
        return ext;
    }

    /** Told of the outcome when the message is sent (or sent again after a failure). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + ", chatType:" + chatType
                + ", direct:" + direct + ", status:" + status + ", time:" + msgTime + ", body:" + body + "}";
    }
}
