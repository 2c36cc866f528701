/*
 * It has no fields and only an empty constructor.
 */
package com.dramelor.boxing.eventbus;

/**
 * 退出聊天
 */
public class ExitChatRoomEvent {

    public ExitChatRoomEvent() {

    }
}
