/*
 * Fetches the server's chat room setup in one request, with the reply described by ChatRoomResult.
 */
package com.dramelor.boxing.message.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.message.vo.ChatRoomInfo;

import java.util.List;

/**
 * 聊天室信息：后台配置的聊天室及敏感词列表
 */
public class ChatRoomService extends BaseService {

    /**
     * A GET to /chat_rooms. The first entry of chat_rooms_info is the room the app joins.
     */
    public void getChatRoomInfo(Listener listener) {
        String url = "/chat_rooms";
        // Each call puts a new ChatRoomResult in the inherited result field, so fields from an
        // earlier reply do not carry over.
        result = new ChatRoomResult();
        super.getWithApi(url, listener);
    }

    /**
     * The rooms set up on the server, and the words masked in room messages.
     */
    public static class ChatRoomResult extends BaseResult {
        public List<ChatRoomInfo> chat_rooms_info;
        public List<String> sensitive_word_list;
    }
}
