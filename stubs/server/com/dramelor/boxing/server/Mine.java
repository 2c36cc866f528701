/*
 * Both routes only read the Store: clubPage answers 404 for an unknown uid and uses the first club
 * whose uid matches.
 */
package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import static com.dramelor.boxing.server.Router.Envelope.RAW;
import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * What the TT Mine tab reads beside the profile: the grade rules ("grade-rules": name, detial,
 * expValue, activityValue) and the web page of the user's club (wshare/club/{uid}: the club of
 * "clubs" whose uid is the user's). The fan rankings of user/getUserInfo come from UserPages.rankView.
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
        router.add("GET", "/wshare/club/(\\d+)", RAW, this::clubPage);
    }

    /** The web page of a user's club (the club whose uid is the user's); a user without one is told so. */
    private Object clubPage(Call call) throws Failure {
        String uid = call.pathGroup(1);
        if (store.userById(Integer.parseInt(uid)) == null) {
            throw Failure.status(404, "Not found.");
        }
        for (JsonObject club : store.items(Nearby.CLUBS)) {
            if (uid.equals(string(club, "uid"))) {
                return page(string(club, "clubName"), string(club, "clubAvatar") + "," + string(club, "photos"),
                        string(club, "summary"), "地址：" + string(club, "address"),
                        "营业时间：" + string(club, "workTime"), "电话：" + string(club, "phone"));
            }
        }
        return page("我的拳馆", null, "还没有加入拳馆");
    }
}
