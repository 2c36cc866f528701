/**
 * Stand-in for the Hyphenate chat demo module's EaseUtil (not served by any registry): sends a text
 * message through the in-process chat store and lists the logged-in user's conversations.
 */
package com.hyphenate.chatuidemo.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseUtil {

    /** Sends content as a single-chat text message to the user toChatUsername. */
    public static void sendTextMessage(String toChatUsername, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * The logged-in user's single and group conversations that hold messages, the one with the
     * newest message first.
     */
    public static List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() != EMConversation.EMConversationType.ChatRoom && conversation.getAllMsgCount() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage() == null ? 0 : c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage() == null ? 0 : c2.getLastMessage().getMsgTime();
                return t1 == t2 ? 0 : (t1 < t2 ? 1 : -1);
            }
        });
        return list;
    }
}
