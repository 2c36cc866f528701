package com.dramelor.boxing.eventbus;

/**
 * 删除群聊
 */
public class ChatRemoveGroupEvent {

}
