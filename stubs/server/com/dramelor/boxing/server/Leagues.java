/*
 * Every route resolves the caller with ttCaller and finds rows by linear scans of the Store:
 * profile matches on uid, and application matches on uid and maid. usersInfo copies each match and
 * adds the caller's application status and the item names that project joins from league-items.
 * saveProfile and apply copy only those listed fields that the JSON body holds with a non-null
 * value, so absent fields keep their stored values.
 */
package com.dramelor.boxing.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's league applications: a user's league profile (collection "league-profiles", one
 * a user, its id the uiid), the league matches open for application ("league-matches"), their
 * items with weight classes ("league-items": matchType 1 main, 2 sub, of a match type) and the
 * applications made ("league-applies", newest first; applyStatus 2 waits for review).
 */
class Leagues extends Area {

    static final String PROFILES = "league-profiles";
    static final String MATCHES = "league-matches";
    static final String ITEMS = "league-items";
    static final String APPLIES = "league-applies";
    /** ApplyInfoActivity's applyStatus: 0 not applied, 2 waiting for review. */
    private static final int NOT_APPLIED = 0;
    private static final int IN_REVIEW = 2;

    private static final String[] PROFILE_FIELDS = {"name", "stature", "weight", "birthday", "club", "avatar", "idCard"};
    private static final String[] APPLY_FIELDS = {"maid", "uiid", "mainItemId", "mainSubItemId", "subItemId", "subSubItemId",
            "health", "matchCooperate", "matchTeam"};

    Leagues(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/user/getUsersInfo", TT, this::usersInfo);
        router.add("POST", "/user/usersInfo", TT, this::saveProfile);
        router.add("POST", "/user/selectedMainMatch", TT, call -> {
            JsonObject body = new JsonObject();
            body.add("list", array(filter(ITEMS, call, "typeId", "matchType")));
            return body;
        });
        router.add("POST", "/user/applyMatch", TT, this::apply);
    }

    /** The caller's profile (uiid 0 before one is saved) and every match with the caller's status. */
    private Object usersInfo(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject profile = profile(caller);
        JsonObject body = profile == null ? new JsonObject() : profile.deepCopy();
        body.addProperty("uiid", profile == null ? 0 : profile.get("id").getAsInt());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject match : store.items(MATCHES)) {
            JsonObject row = match.deepCopy();
            JsonObject applied = application(caller, match);
            row.addProperty("applyStatus", applied == null ? NOT_APPLIED : applied.get("applyStatus").getAsInt());
            if (applied != null) {
                row.addProperty("applyProject", project(applied));
                row.add("reason", applied.get("reason"));
            }
            list.add(row);
        }
        body.add("list", array(list));
        return body;
    }

    /** Saves the caller's profile: a new one, or the fields sent over the one kept. */
    private Object saveProfile(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject profile = profile(caller);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("uid", caller.id);
            store.add(PROFILES, profile);
        }
        copy(call, profile, PROFILE_FIELDS);
        return null;
    }

    /** An application to a match, made with the caller's profile; it waits for review. */
    private Object apply(Call call) throws Failure {
        User caller = ttCaller(call);
        one(MATCHES, call.param("maid"));
        if (profile(caller) == null) {
            throw Failure.of(CODE_REFUSED, "请先填写基本资料");
        }
        JsonObject application = new JsonObject();
        application.addProperty("uid", caller.id);
        copy(call, application, APPLY_FIELDS);
        application.addProperty("applyStatus", IN_REVIEW);
        application.addProperty("createTime", System.currentTimeMillis());
        store.add(APPLIES, application);
        return null;
    }

    private JsonObject profile(User user) {
        for (JsonObject profile : store.items(PROFILES)) {
            if (profile.get("uid").getAsInt() == user.id) {
                return profile;
            }
        }
        return null;
    }

    /** The user's newest application to the match, or null. */
    private JsonObject application(User user, JsonObject match) {
        for (JsonObject application : store.items(APPLIES)) {
            if (application.get("uid").getAsInt() == user.id && string(match, "id").equals(string(application, "maid"))) {
                return application;
            }
        }
        return null;
    }

    /** The names of the items applied for, as the application row shows them. */
    private String project(JsonObject application) {
        StringBuilder names = new StringBuilder();
        for (String field : new String[]{"mainItemId", "subItemId"}) {
            JsonObject item = store.item(ITEMS, string(application, field));
            if (item != null) {
                names.append(names.length() > 0 ? "、" : "").append(string(item, "itemName"));
            }
        }
        if (application.has("matchTeam") && application.get("matchTeam").isJsonObject()) {
            names.append(names.length() > 0 ? "、" : "").append("团体赛");
        }
        return names.toString();
    }

    private static void copy(Call call, JsonObject item, String... fields) {
        for (String field : fields) {
            JsonElement value = call.json().get(field);
            if (value != null && !value.isJsonNull()) {
                item.add(field, value);
            }
        }
    }
}
