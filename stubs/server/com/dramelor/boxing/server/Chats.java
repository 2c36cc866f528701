package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * What the VC chat screens ask the app's server (the messages themselves go through the chat
 * service): the contacts a user may pull into a group chat (the users he and who follow each
 * other, by index letter), the chat rooms ("chat-rooms": id, name, owner, affiliations_count; the
 * first is the room the app joins; its "announcement" is the notice its owner set in the chat
 * service, which keeps the room's subject and notice) with the words starred out in them
 * ("chat-sensitive-words"),
 * and the room's mute list, which only the room's owner changes ("chat-mute" marks: userId is
 * muted in the room key).
 */
class Chats extends Area {

    static final String ROOMS = "chat-rooms";
    static final String WORDS = "chat-sensitive-words";
    static final String MUTE = "chat-mute";

    Chats(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/contacts", VC, this::contacts);
        router.add("GET", "/chat_rooms", VC, call -> {
            vcCaller(call);
            JsonArray words = new JsonArray();
            for (JsonObject word : store.items(WORDS)) {
                words.add(string(word, "word"));
            }
            JsonObject body = new JsonObject();
            body.add("chat_rooms_info", array(store.items(ROOMS)));
            body.add("sensitive_word_list", words);
            return body;
        });
        router.add("GET", "/chat_rooms/mute", VC, call -> {
            vcCaller(call);
            JsonArray muted = new JsonArray();
            for (Integer id : store.markers(MUTE, string(room(), "id"))) {
                muted.add(String.valueOf(id));
            }
            JsonObject body = new JsonObject();
            body.add("results", muted);
            return body;
        });
        router.add("POST", "/chat_rooms/mute", VC, call -> mute(call, true));
        router.add("POST", "/chat_rooms/unmute", VC, call -> mute(call, false));
    }

    /**
     * The caller's contacts, {results: [...]}, ordered by index letter as the picker's letter
     * sections need them; a user without a letter is filed under "#".
     */
    private Object contacts(Call call) throws Failure {
        User caller = vcCaller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (String id : store.markedBy(People.FOLLOW, caller.id)) {
            User user = store.userById(Integer.parseInt(id));
            if (user != null && store.marked(People.FOLLOW, user.id, String.valueOf(caller.id))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", user.id);
                row.addProperty("nick_name", user.nickName);
                row.addProperty("avatar", user.avatar);
                row.addProperty("address", user.address);
                row.addProperty("bio", user.signature);
                row.addProperty("user_type", user.userType);
                row.addProperty("is_followed", true);
                row.addProperty("index_letter", empty(user.indexLetter) ? "#" : user.indexLetter);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> string(a, "index_letter").compareTo(string(b, "index_letter")));
        JsonObject body = new JsonObject();
        body.add("results", array(rows));
        return body;
    }

    private JsonObject room() throws Failure {
        List<JsonObject> rooms = store.items(ROOMS);
        if (rooms.isEmpty()) {
            throw Failure.status(404, "Not found.");
        }
        return rooms.get(0);
    }

    /**
     * Mutes or unmutes the posted user_ids in the room; only its owner may.
     */
    private Object mute(Call call, boolean on) throws Failure {
        User caller = vcCaller(call);
        JsonObject room = room();
        if (!String.valueOf(caller.id).equals(string(room, "owner"))) {
            throw Failure.status(403, "只有聊天室管理员可以禁言");
        }
        JsonElement ids = call.json().get("user_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw Failure.field("user_ids", "This field is required.");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            store.mark(MUTE, Integer.parseInt(id.getAsString()), string(room, "id"), on);
        }
        return null;
    }
}
