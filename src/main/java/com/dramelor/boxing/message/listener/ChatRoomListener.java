/*
 * Turns chat room callbacks from the chat SDK into app actions: each handler either posts an
 * EventBus event or asks the shared ChatRoomVO singleton to reload. No handler uses the room id or
 * name it receives, so every change is treated as a change to the one room that ChatRoomVO holds.
 */
package com.dramelor.boxing.message.listener;

import com.dramelor.boxing.eventbus.ExitChatRoomEvent;
import com.dramelor.boxing.eventbus.UserJoinChatRoomEvent;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.hyphenate.EMChatRoomChangeListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat room changes from the chat SDK, turned into app events: a member joining is announced with
 * UserJoinChatRoomEvent, losing the room (destroyed or removed) closes the room chat through
 * ExitChatRoomEvent, and changes to mutes, admins, owner or notice reload the room through
 * ChatRoomVO.update(), which posts ChatRoomUpdateEvent.
 * Callbacks arrive on the SDK's thread, so the blocking update runs there.
 */
public class ChatRoomListener implements EMChatRoomChangeListener {

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        // Destruction here and removal below post the same ExitChatRoomEvent, so subscribers
        // cannot tell them apart, and the removal reason code is not passed on.
        EventBus.getDefault().post(new ExitChatRoomEvent());
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {
        // Only the participant's id goes into the event, and the room is not reloaded here.
        EventBus.getDefault().post(new UserJoinChatRoomEvent(participant));
    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {
        // A member leaving posts no event of its own; the reload through update() is its only
        // signal.
        ChatRoomVO.getInstance().update();
    }

    @Override
    public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {
        EventBus.getDefault().post(new ExitChatRoomEvent());
    }

    @Override
    public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {
        ChatRoomVO.getInstance().update();
    }

    @Override
    public void onMuteListRemoved(String chatRoomId, List<String> mutes) {
        ChatRoomVO.getInstance().update();
    }

    @Override
    public void onAdminAdded(String chatRoomId, String admin) {
        ChatRoomVO.getInstance().update();
    }

    @Override
    public void onAdminRemoved(String chatRoomId, String admin) {
        ChatRoomVO.getInstance().update();
    }

    @Override
    public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {
        ChatRoomVO.getInstance().update();
    }

    @Override
    public void onAnnouncementChanged(String chatRoomId, String announcement) {
        ChatRoomVO.getInstance().update();
    }
}
