/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (not served by any registry): the entry
 * of a small chat store kept in memory inside the process. It holds the chat accounts (an account
 * is made at its first login, later logins must give the same password), the logged-in user and
 * the three managers: messages and conversations (EMChatManager), groups (EMGroupManager) and chat
 * rooms (EMChatRoomManager). Callbacks are answered on the calling thread.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static EMClient instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> nickNames = new HashMap<>();
    private volatile String currentUser;

    private final EMChatManager chatManager;
    private final EMGroupManager groupManager;
    private final EMChatRoomManager chatRoomManager;

    private EMClient() {
        chatManager = new EMChatManager(this);
        groupManager = new EMGroupManager(this);
        chatRoomManager = new EMChatRoomManager(this);
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Logs the user in. An unknown user name becomes an account with this password; a known one
     * must give its password. A session of another user ends first. After onSuccess the messages
     * that were sent to the user while logged out reach the message listeners.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        synchronized (this) {
            String known = passwords.get(username);
            if (known != null && !known.equals(password)) {
                callback.onError(EMError.INVALID_PASSWORD, "wrong password for " + username);
                return;
            }
            // An unknown user name becomes an account here. The Hyphenate SDK's login does not
            // create accounts: an unregistered name fails with an error code instead.
            if (known == null) {
                passwords.put(username, password);
            }
            currentUser = username;
        }
        callback.onProgress(100, "logged in");
        callback.onSuccess();
        chatManager.deliverPending(username);
    }

    /**
     * Ends the session; answers USER_NOT_LOGIN when nobody is logged in.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        int ret = logout(unbindToken);
        if (ret == EMError.EM_NO_ERROR) {
            callback.onSuccess();
        } else {
            callback.onError(ret, "no user is logged in");
        }
    }

    public synchronized int logout(boolean unbindToken) {
        if (currentUser == null) {
            return EMError.USER_NOT_LOGIN;
        }
        currentUser = null;
        return EMError.EM_NO_ERROR;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * Stores the display name of the logged-in user; false when nobody is logged in.
     */
    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null || nickname == null) {
            return false;
        }
        nickNames.put(currentUser, nickname);
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }
}
