/*
 * Holds the app's single chat room, shared through getInstance: its server-side description, the
 * SDK room object, the mute list and a sensitive-word list. init, which runs only when logged in,
 * loads the room info from the app server. That load registers a ChatRoomListener with the SDK and
 * posts ChatRoomInfoLoadedEvent. update then fetches the SDK room, posting ChatRoomUpdateEvent,
 * and the list of muted users. Methods that read mChatRoom (announcements, renaming, members, SDK
 * muting) need that fetch to have succeeded, while join and exit use the id from the server info.
 * Muting is sent both to the app server and, on a background thread, to the SDK.
 */
package com.dramelor.boxing.message.vo;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.ChatRoomInfoLoadedEvent;
import com.dramelor.boxing.eventbus.ChatRoomUpdateEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.listener.ChatRoomListener;
import com.dramelor.boxing.message.service.ChatRoomService;
import com.dramelor.boxing.message.service.MuteService;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomVO
{
    private static ChatRoomVO mInstance;

    /**
     * 60*60*24*1000 = 86,400,000, one day when read as milliseconds; passed to the SDK as the mute
     * duration.
     */
    private static long INTERVAL = 60 * 60 * 24 * 1000;

    /**
     * Set by loadChatRoom from the first room the app server returns; null until then.
     */
    private ChatRoomInfo mChatRoomInfo;
    /**
     * Set only by fetchChatRoom.
     */
    private EMChatRoom   mChatRoom;
    /**
     * User ids from the app server's muted list; null until loadMuteList succeeds.
     */
    private List<String> mMuteList;
    /**
     * Words masked by getSafeWord, replaced on each successful loadChatRoom.
     */
    private List<String> mWordList;
    private boolean      mIsMuted;
    private String       mUserId;

    private ChatRoomListener listener;

    private ChatRoomVO() {}

    public static ChatRoomVO getInstance()
    {
        if (mInstance == null) mInstance = new ChatRoomVO();
        return mInstance;
    }

    public void init()
    {
        // When logged out nothing is set, so mUserId stays null and no load starts.
        if (UserAccountVO.sharedInstance().isLogin())
        {
            mUserId = UserAccountVO.sharedInstance().getPersonalInfo().user_id;
            listener = new ChatRoomListener();
            loadChatRoom();
        }
    }

    public void getNotification(EMValueCallBack<String> callBack)
    {
        EMClient.getInstance().chatroomManager().asyncFetchChatRoomAnnouncement(mChatRoom.getId(), callBack);
    }

    public void muteMember(String username, BaseService.Listener listener)
    {
        List<String> usernameList = new ArrayList<String>();
        usernameList.add(username);
        // Wraps the one id in a list so that single and bulk muting share one path.
        muteList(usernameList, listener);
    }

    public void muteList(List<String> usernameList, BaseService.Listener listener)
    {
        MuteService mService = new MuteService();
        MuteService.MuteParam param = new MuteService.MuteParam();
        param.user_ids = usernameList;
        mService.param = param;
        // The server request and the SDK mute are started independently; the listener reports only
        // the server outcome, and SDK failures are only printed.
        mService.mute(listener);
        sdkMute(usernameList);
    }

    public void unMuteList(List<String> usernameList, BaseService.Listener listener)
    {
        MuteService mService = new MuteService();
        MuteService.MuteParam param = new MuteService.MuteParam();
        param.user_ids = usernameList;
        mService.param = param;
        mService.unMute(listener);
        sdkUnMute(usernameList);
    }

    public void setNotification(String content, EMCallBack callBack)
    {
        EMClient.getInstance().chatroomManager().asyncUpdateChatRoomAnnouncement(mChatRoom.getId(), content, callBack);
    }

    public void setName(String name, EMValueCallBack<EMChatRoom> callback)
    {
        EMClient.getInstance().chatroomManager().asyncChangeChatRoomSubject(mChatRoom.getId(), name, callback);
    }

    public List<String> getMembers()
    {
        List<String> members = new ArrayList<>();
        // Owner first, then admins, then ordinary members, as held by the SDK room.
        members.add(mChatRoom.getOwner());
        members.addAll(mChatRoom.getAdminList());
        members.addAll(mChatRoom.getMemberList());
        return members;
    }

    public String getChatRoomName()
    {
        // Prefers the SDK room name, then the server info name, then "" if neither has loaded.
        return mChatRoom != null ? mChatRoom.getName() : mChatRoomInfo == null ? "" : mChatRoomInfo.name;
    }

    public String getChatRoomId()
    {
        // Unlike the name, there is no empty fallback here: either the SDK room or the server info
        // must be loaded.
        return mChatRoom != null ? mChatRoom.getId() : mChatRoomInfo.id;
    }

    public List<String> getMutes()
    {
        return mMuteList;
    }

    public void join(EMValueCallBack<EMChatRoom> callback)
    {

        // Without server info there is no id to join, so the caller gets error -1 at once while a
        // new load starts for a later attempt.
        if (mChatRoomInfo == null)
        {
            callback.onError(-1, "init failed");
            loadChatRoom();
        }
        else
        {

            EMClient.getInstance().chatroomManager().joinChatRoom(mChatRoomInfo.id, callback);
        }
    }

    public void exit()
    {
        EMClient.getInstance().chatroomManager().leaveChatRoom(mChatRoomInfo.id);
    }

    private void sdkMute(final List<String> list)
    {
        // The SDK call runs on its own thread, and mChatRoom is read when that thread runs, not
        // when sdkMute is called.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    EMClient.getInstance().chatroomManager().muteChatRoomMembers(mChatRoom.getId(), list, INTERVAL);
                }
                catch (HyphenateException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void sdkUnMute(final List<String> list)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    EMClient.getInstance().chatroomManager().unMuteChatRoomMembers(mChatRoom.getId(), list);
                }
                catch (HyphenateException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void loadChatRoom()
    {
        ChatRoomService mService = new ChatRoomService();

        mService.getChatRoomInfo(new BaseService.Listener()
        {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result)
            {
                ChatRoomService.ChatRoomResult ret = (ChatRoomService.ChatRoomResult) result;
                // An absent or empty room list leaves every field as it was and posts no event;
                // server failures below are ignored in the same way.
                if (ret.chat_rooms_info == null || ret.chat_rooms_info.size() == 0) return;

                mChatRoomInfo = ret.chat_rooms_info.get(0);
                mWordList = ret.sensitive_word_list;
                // Registered after each successful load; loadChatRoom can run again from join and
                // from fetchChatRoom.
                EMClient.getInstance().chatroomManager().addChatRoomChangeListener(listener);
                EventBus.getDefault().post(new ChatRoomInfoLoadedEvent());
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error)
            {

            }
        });
    }

    private void fetchChatRoom()
    {
        // With no server info yet, this call only starts the load; the SDK room is fetched on a
        // later update.
        if (mChatRoomInfo == null)
        {
            loadChatRoom();
        }
        else
        {
            try
            {
                // Runs on the caller's thread, unlike sdkMute. On HyphenateException, mChatRoom
                // keeps its old value and no update event is posted.
                mChatRoom = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(mChatRoomInfo.id, true);
                EventBus.getDefault().post(new ChatRoomUpdateEvent());
            }
            catch (HyphenateException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void loadMuteList()
    {
        MuteService mService = new MuteService();

        mService.param = new NoParamsParam();

        mService.getMutedUsers(new BaseService.Listener()
        {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result)
            {
                MuteService.MuteResult ret = (MuteService.MuteResult) result;
                mMuteList = ret.results;
                // Only the logged-in user's state is tracked, recomputed on each successful load;
                // it stays false before the first one.
                mIsMuted = mMuteList.contains(mUserId);

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error)
            {

            }
        });

    }

    public void update()
    {
        // The mute list is requested even when the room fetch only started a reload.
        fetchChatRoom();
        loadMuteList();
    }

    public boolean isMuted()
    {
        return mIsMuted;
    }

    public ChatRoomInfo getChatRoomInfo()
    {
        return mChatRoomInfo;
    }

    public boolean isAdmin()
    {
        // Both role checks answer false until fetchChatRoom has set mChatRoom.
        if (mChatRoom == null) return false;
        return mChatRoom.getAdminList().contains(mUserId);
    }

    public boolean isOwner()
    {
        if (mChatRoom == null) return false;
        return mUserId.equals(mChatRoom.getOwner());
    }

    public boolean authorized()
    {
        return isOwner() || isAdmin();
    }

    public String getSafeWord(String message)
    {
        String retStr               = message;
        if (mWordList != null)
        {
            for (String key : mWordList)
            {
                // Each word is replaced by the same number of stars, in list order, e.g. the word
                // "bad" turns "so bad, bad" into "so ***, ***". Later words are matched against
                // the already masked text.
                retStr = retStr.replace(key, getStar(key.length()));
            }
        }
        return retStr;
    }

    /**
     * Returns a string of n stars.
     */
    private String getStar(int n)
    {
        // n comes from key.length(), so it is never negative, and 0 yields an empty string.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append('*');
        return sb.toString();
    }
}
