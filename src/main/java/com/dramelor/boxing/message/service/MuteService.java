/*
 * Wraps the three room mute requests. mute and unMute post a list of user ids and read the reply
 * as an EmptyResult, while getMutedUsers reads the current list. mute and getMutedUsers share the
 * /chat_rooms/mute path and differ only in POST versus GET.
 */
package com.dramelor.boxing.message.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.List;

/**
 * 聊天室禁言：禁言、解除禁言、禁言名单
 */
public class MuteService extends BaseService {

    /**
     * Posts the user ids in param (a MuteParam) to /chat_rooms/mute.
     */
    public void mute(Listener listener) {
        String url = "/chat_rooms/mute";
        result = new EmptyResult();
        super.postWithApi(url, listener);
    }

    /**
     * Posts the user ids in param (a MuteParam) to /chat_rooms/unmute.
     */
    public void unMute(Listener listener) {
        String url = "/chat_rooms/unmute";
        result = new EmptyResult();
        super.postWithApi(url, listener);
    }

    /**
     * A GET to /chat_rooms/mute; results holds the ids of the muted users.
     */
    public void getMutedUsers(Listener listener) {
        String url = "/chat_rooms/mute";
        result = new MuteResult();
        super.getWithApi(url, listener);
    }

    /**
     * The chat user ids to mute or unmute.
     */
    public static class MuteParam extends BaseParam {
        /**
         * The same list shape serves both mute and unMute.
         */
        public List<String> user_ids;
    }

    public static class MuteResult extends BaseResult {
        /**
         * Holds the same kind of id strings as MuteParam.user_ids, so a list read here can be
         * posted back to unMute.
         */
        public List<String> results;
    }
}
