/*
 * Maps the chat screens' integer chat types to SDK conversation types and reduces a message to a
 * one-line digest for lists. Both are static and share no state, so they can be called in any
 * order.
 */
package com.dramelor.boxing.msgeaseui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Helpers shared by the chat screens.
 */
public class EaseCommonUtils {

    /** Chat type of the chat screens (1 single chat, 2 group chat, 3 chat room) as conversation type. */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * Only 1 and 2 are matched explicitly, so every other value, including 0 or a negative number,
     * falls through to ChatRoom.
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == CHATTYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /**
     * One line telling what a message holds, for lists: the text of a text message, a bracketed
     * kind for the others (e.g. "[图片]"); "" for no message.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                // The cast relies on a TXT message carrying a text body. A null body or null text
                // gives "" rather than the string "null".
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                return body == null || body.getMessage() == null ? "" : body.getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            // Types without a case here, for example command messages, get no digest, the same as
            // a null message.
            default:
                return "";
        }
    }
}
