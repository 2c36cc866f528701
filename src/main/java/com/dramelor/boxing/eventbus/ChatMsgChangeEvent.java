package com.dramelor.boxing.eventbus;

/**
 * 消息更新
 */
public class ChatMsgChangeEvent {
}
