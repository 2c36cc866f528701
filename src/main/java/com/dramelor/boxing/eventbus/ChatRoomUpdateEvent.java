package com.dramelor.boxing.eventbus;

/**
 * 群聊信息更新
 */
public class ChatRoomUpdateEvent {

}
