/**
 * Stand-in for the Hyphenate chat demo module's DemoHelper (not served by any registry): the TT
 * screens' access to the in-process chat store (EMClient). It knows whether a chat user is logged
 * in, logs him out, names chat users from the app's chat user cache (ChatInfoVO) and keeps the
 * logged-in user's name and avatar. While it exists, new chat messages are announced on the
 * EventBus as EventBusMsgInfo type 1110, which reloads the conversation list and shows the red dot.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;

import com.dramelor.boxing.common.easeui.EaseUserBean;
import com.dramelor.boxing.common.easeui.EventBusMsgInfo;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.parse.UserProfileManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoHelper {

    private static DemoHelper instance;

    private final UserProfileManager userProfileManager = new UserProfileManager();
    private final List<Activity> activityList = new ArrayList<>();
    private String currentUserName;

    private DemoHelper() {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                EventBus.getDefault().post(new EventBusMsgInfo(EventBusMsgInfo.TYPE_NEW_MESSAGE));
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                EventBus.getDefault().post(new EventBusMsgInfo(EventBusMsgInfo.TYPE_NEW_MESSAGE));
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs the chat user out; on success the kept name and avatar are dropped.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                synchronized (DemoHelper.this) {
                    currentUserName = null;
                }
                userProfileManager.setCurrentUserAvatar(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * The users the logged-in chat user has single chats with, by chat user name.
     */
    public Map<String, EaseUserBean> getContactList() {
        Map<String, EaseUserBean> contacts = new LinkedHashMap<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                contacts.put(conversation.conversationId(), getUserInfo(conversation.conversationId()));
            }
        }
        return contacts;
    }

    /**
     * Nickname and avatar of a chat user from the chat user cache; an unknown user is named by his
     * user name and has no avatar. The logged-in user's avatar is the one set on the profile
     * manager.
     */
    public EaseUserBean getUserInfo(String username) {
        ChatUserVO user = ChatInfoVO.sharedInstance().getUser(username);
        String nickName = user != null ? user.nick_name : username;
        String avatar = user != null ? user.avatar : null;
        synchronized (this) {
            if (username != null && username.equals(currentUserName) && userProfileManager.getCurrentUserAvatar() != null) {
                avatar = userProfileManager.getCurrentUserAvatar();
            }
        }
        return new EaseUserBean(nickName, avatar);
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public synchronized void setCurrentUserName(String username) {
        this.currentUserName = username;
    }

    /** An activity showing chat content comes to the front. */
    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /** An activity showing chat content goes away. */
    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
