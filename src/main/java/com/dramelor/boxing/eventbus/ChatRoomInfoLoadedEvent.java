package com.dramelor.boxing.eventbus;

/**
 * 加载群聊信息
 */
public class ChatRoomInfoLoadedEvent {
}
