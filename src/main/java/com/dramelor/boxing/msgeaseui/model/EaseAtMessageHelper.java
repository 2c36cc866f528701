/*
 * A singleton that collects the users picked for mention while a group message is written. On send
 * it turns them into the em_at_list attribute, and on receipt it reads that attribute back. The
 * picked list is shared state guarded by synchronized methods. Callers add users, ask which ones
 * the final text still names, then clear the list.
 */
package com.dramelor.boxing.msgeaseui.model;

import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * "@" mentions in group chats. While a group message is written, the users picked for mention are
 * kept here; the sent message carries those whose "@nickname" is still in its text in the attribute
 * em_at_list (a JSON array of user names, or "ALL"). A group has an "@me" message while one of its
 * unread messages names the logged-in user.
 */
public class EaseAtMessageHelper {

    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

    private static EaseAtMessageHelper instance;

    /**
     * Kept in pick order without duplicates. It lasts until cleanToAtUserList, because the helper
     * lives for the whole process.
     */
    private final List<String> toAtUserList = new ArrayList<>();

    private EaseAtMessageHelper() {
    }

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    /** A user picked for mention in the message being written. */
    public synchronized void addAtUser(String username) {
        // A user picked twice is kept once, so em_at_list names him only once.
        if (!toAtUserList.contains(username)) {
            toAtUserList.add(username);
        }
    }

    /** The picked users whose "@nickname" the text still holds. */
    public synchronized List<String> getAtMessageUsernames(String content) {
        List<String> list = new ArrayList<>();
        if (content == null) {
            return list;
        }
        for (String username : toAtUserList) {
            // The match uses the display name ChatInfoVO gives now. Example: picks a and b, named
            // Tom and Ann, with the text "@Tom hi", give only a.
            if (content.contains("@" + ChatInfoVO.sharedInstance().getUserName(username))) {
                list.add(username);
            }
        }
        return list;
    }

    /** em_at_list value for the users: a JSON array of their names. */
    public String atListToJsonArray(List<String> atList) {
        // Example: a list of a and b gives the string ["a","b"].
        return new JSONArray(atList).toString();
    }

    public synchronized void cleanToAtUserList() {
        toAtUserList.clear();
    }

    /** Whether a received message mentions the logged-in user (by name, or all members). */
    public boolean isAtMeMsg(EMMessage message) {
        // Messages the user sent never count as mentioning himself.
        if (message == null || message.direct() != EMMessage.Direct.RECEIVE) {
            return false;
        }
        String value = message.getStringAttribute(MESSAGE_ATTR_AT_MSG, null);
        if (value == null) {
            return false;
        }
        // "ALL" in any letter case mentions every member.
        if (MESSAGE_ATTR_VALUE_AT_MSG_ALL.equalsIgnoreCase(value)) {
            return true;
        }
        String me = EMClient.getInstance().getCurrentUser();
        try {
            JSONArray names = new JSONArray(value);
            for (int i = 0; i < names.length(); i++) {
                if (names.getString(i).equals(me)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // A value that is neither ALL nor a JSON array counts as no mention.
            return false;
        }
        return false;
    }

    /** Whether an unread message of the group mentions the logged-in user. */
    public boolean hasAtMeMsg(String groupId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        if (conversation == null) {
            return false;
        }
        // Returns at the first unread match; read messages never count, even if they mention the
        // user.
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.isUnread() && isAtMeMsg(message)) {
                return true;
            }
        }
        return false;
    }
}
