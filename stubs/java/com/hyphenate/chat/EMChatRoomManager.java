/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMChatRoomManager (not served by any registry):
 * the chat room part of the in-process chat store. A room comes into being when it is first
 * joined: its id is its subject and the user who joined first owns it. The owner (and admins) may
 * change its subject and announcement and mute participants; a muted participant cannot send to it
 * until the mute ends. Every registered EMChatRoomChangeListener is told of joins, exits, mutes and
 * announcement changes. The calls answer at once, on the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {

    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    private String loggedInUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "no user is logged in");
        }
        return user;
    }

    private synchronized EMChatRoom existing(String roomId) throws HyphenateException {
        EMChatRoom room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "chat room " + roomId + " does not exist");
        }
        return room;
    }

    private EMChatRoom authorized(String roomId) throws HyphenateException {
        String user = loggedInUser();
        EMChatRoom room = existing(roomId);
        if (!room.isAuthorized(user)) {
            throw new HyphenateException(EMError.CHATROOM_PERMISSION_DENIED, "only the owner or an admin of chat room " + roomId + " may do this");
        }
        return room;
    }

    /** The logged-in user joins the room (making it, owned by him, when it does not exist yet). */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user;
        try {
            user = loggedInUser();
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(EMError.CHATROOM_INVALID_ID, "no chat room id");
            return;
        }
        EMChatRoom room;
        synchronized (this) {
            room = rooms.get(roomId);
            if (room == null) {
                // A room id that no room has yet makes a new room here, owned by the joining user.
                // The Hyphenate SDK joins only rooms that already exist on the server and answers
                // onError for any other id.
                room = new EMChatRoom(roomId, roomId, user);
                rooms.put(roomId, room);
            }
        }
        room.addMember(user);
        callback.onSuccess(room);
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMemberJoined(roomId, user);
        }
    }

    /** The logged-in user leaves the room; its owner stays its owner. */
    public void leaveChatRoom(String roomId) {
        String user = client.getCurrentUser();
        EMChatRoom room;
        synchronized (this) {
            room = roomId == null ? null : rooms.get(roomId);
        }
        if (user == null || room == null || !room.removeMember(user)) {
            return;
        }
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMemberExited(roomId, room.getName(), user);
        }
    }

    /** The room when the logged-in user is in it, else null. */
    public synchronized EMChatRoom getChatRoom(String roomId) {
        String user = client.getCurrentUser();
        EMChatRoom room = roomId == null ? null : rooms.get(roomId);
        return room != null && user != null && room.isParticipant(user) ? room : null;
    }

    /**
     * fetchMembers is ignored in this stub, and the room always carries its full member list. In
     * the Hyphenate SDK the member list is fetched only when fetchMembers is true.
     */
    public EMChatRoom fetchChatRoomFromServer(String roomId, boolean fetchMembers) throws HyphenateException {
        loggedInUser();
        return existing(roomId);
    }

    public void asyncFetchChatRoomAnnouncement(String roomId, EMValueCallBack<String> callback) {
        EMChatRoom room;
        try {
            loggedInUser();
            room = existing(roomId);
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        callback.onSuccess(room.getAnnouncement());
    }

    public void asyncUpdateChatRoomAnnouncement(String roomId, String announcement, EMCallBack callback) {
        EMChatRoom room;
        try {
            room = authorized(roomId);
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        room.setAnnouncement(announcement == null ? "" : announcement);
        callback.onSuccess();
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onAnnouncementChanged(roomId, room.getAnnouncement());
        }
    }

    public void asyncChangeChatRoomSubject(String roomId, String newSubject, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room;
        try {
            room = authorized(roomId);
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        room.setName(newSubject);
        callback.onSuccess(room);
    }

    /** Mutes the users for muteDuration ms. */
    public EMChatRoom muteChatRoomMembers(String roomId, List<String> muteMembers, long muteDuration) throws HyphenateException {
        EMChatRoom room = authorized(roomId);
        long until = System.currentTimeMillis() + muteDuration;
        room.mute(muteMembers, until);
        List<String> muted = new ArrayList<>(muteMembers);
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMuteListAdded(roomId, muted, until);
        }
        return room;
    }

    public EMChatRoom unMuteChatRoomMembers(String roomId, List<String> members) throws HyphenateException {
        EMChatRoom room = authorized(roomId);
        room.unMute(members);
        List<String> unmuted = new ArrayList<>(members);
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMuteListRemoved(roomId, unmuted);
        }
        return room;
    }

    /** Who gets a message sent by sender to the room: everyone in it; a muted sender may not send. */
    List<String> receiversOf(String roomId, String sender) throws HyphenateException {
        EMChatRoom room = existing(roomId);
        if (!room.isParticipant(sender)) {
            throw new HyphenateException(EMError.CHATROOM_NOT_JOINED, sender + " is not in chat room " + roomId);
        }
        if (room.isMuted(sender)) {
            throw new HyphenateException(EMError.USER_MUTED, sender + " is muted in chat room " + roomId);
        }
        return room.getEveryone();
    }
}
