package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * What the TT Mine tab reads beside the profile: the grade rules ("grade-rules": name, detial,
 * expValue, activityValue). The fan rankings of user/getUserInfo come from UserPages.rankView.
 */
class Mine extends Area {

    static final String RULES = "grade-rules";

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
}
