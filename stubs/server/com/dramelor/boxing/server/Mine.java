package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * What the TT Mine tab reads beside the profile: the grade rules ("grade-rules": name, detial,
 * expValue, activityValue) and the fan rankings of a user ("mine-fans": uid the user, fanUid,
 * kind "praise" or "reward", total), which user/getUserInfo answers as its userRankView.
 */
class Mine extends Area {

    static final String RULES = "grade-rules";
    static final String FANS = "mine-fans";

    Mine(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/user/gradeRule", TT, call -> {
            JsonObject body = new JsonObject();
            body.add("gradeConfigList", array(store.items(RULES)));
            return body;
        });
    }

    /** The user's praise and reward rankings: the fans by their totals, highest first. */
    static JsonObject rankView(Store store, User user) {
        JsonObject view = new JsonObject();
        view.add("praiseRank", ranking(store, user, "praise"));
        view.add("rewardRank", ranking(store, user, "reward"));
        return view;
    }

    private static JsonArray ranking(Store store, User user, String kind) {
        List<JsonObject> fans = Wallet.own(store, FANS, user);
        fans.removeIf(fan -> !kind.equals(string(fan, "kind")));
        fans.sort((a, b) -> b.get("total").getAsInt() - a.get("total").getAsInt());
        JsonArray rows = new JsonArray();
        for (JsonObject fan : fans) {
            User who = store.userById(fan.get("fanUid").getAsInt());
            if (who != null) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", who.id);
                row.addProperty("nickName", who.nickName);
                row.addProperty("avatar", who.avatar);
                row.addProperty("total", fan.get("total").getAsInt());
                rows.add(row);
            }
        }
        return rows;
    }
}
