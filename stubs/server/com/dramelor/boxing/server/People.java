package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's people routes that many screens share: another user's profile, following and
 * unfollowing ("follow" marks: userId follows key), the following and fans lists, and the
 * black list; the ids of the official accounts (data/official-accounts.json).
 */
class People extends Area {

    static final String FOLLOW = "follow";
    /** "block" marks: userId blocked key (the black list). */
    static final String BLOCK = "block";

    People(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/user_profile/(\\d+)", VC, call -> view(user(call.pathGroup(1)), store.sessionUser(call.token())));
        router.add("POST", "/follow", VC, call -> follow(call, true));
        router.add("POST", "/unfollow", VC, call -> follow(call, false));
        router.add("GET", "/following/(\\d+)", VC, call -> list(call, store.markedBy(FOLLOW, user(call.pathGroup(1)).id)));
        router.add("GET", "/follower/(\\d+)", VC, call -> list(call, ids(store.markers(FOLLOW, call.pathGroup(1)))));
        router.add("GET", "/get_official_accounts_info", VC, call -> store.items("official-accounts").get(0));
        router.add("GET", "/black_list", VC, call -> list(call, store.markedBy(BLOCK, vcCaller(call).id)));
        router.add("POST", "/black_list/(\\d+)", VC, call -> block(call, true));
        router.add("DELETE", "/black_list/(\\d+)", VC, call -> block(call, false));
    }

    private User user(String id) throws Failure {
        User user = store.userById(Integer.parseInt(id));
        if (user == null) {
            throw Failure.status(404, "Not found.");
        }
        return user;
    }

    /**
     * A user's profile as the caller (null when logged out) sees it: the follow counts and whether
     * the caller follows the user.
     */
    JsonObject view(User user, User caller) {
        JsonObject view = Accounts.profile(user);
        String key = String.valueOf(user.id);
        view.addProperty("following_count", store.markedBy(FOLLOW, user.id).size());
        view.addProperty("followers_count", store.markers(FOLLOW, key).size());
        boolean following = caller != null && store.marked(FOLLOW, caller.id, key);
        view.addProperty("is_following", following);
        view.addProperty("is_following_each_other", following
                && store.marked(FOLLOW, user.id, String.valueOf(caller.id)));
        BoxerPages.profile(store, user, view);
        return view;
    }

    private Object follow(Call call, boolean on) throws Failure {
        User caller = vcCaller(call);
        User other = user(call.required("user_id"));
        if (other.id == caller.id) {
            throw Failure.status(400, "不能关注自己");
        }
        toggle(FOLLOW, caller, String.valueOf(other.id), on, null, null);
        return null;
    }

    private Object block(Call call, boolean on) throws Failure {
        User caller = vcCaller(call);
        toggle(BLOCK, caller, String.valueOf(user(call.pathGroup(1)).id), on, null, null);
        return null;
    }

    /**
     * One page of users as FollowFansListResult and BlackListResult read it: {page, next (more pages), result}.
     */
    private Object list(Call call, List<String> userIds) {
        User caller = store.sessionUser(call.token());
        List<JsonObject> rows = new ArrayList<>();
        for (String id : userIds) {
            User user = store.userById(Integer.parseInt(id));
            if (user != null) {
                JsonObject row = view(user, caller);
                row.addProperty("id", user.id);
                rows.add(row);
            }
        }
        JsonObject page = vcPage(rows, call);
        JsonObject body = new JsonObject();
        body.addProperty("page", page.get("page").getAsInt());
        body.add("next", page.get("next"));
        body.add("result", page.get("results"));
        return body;
    }

    private static List<String> ids(List<Integer> ids) {
        List<String> keys = new ArrayList<>();
        for (Integer id : ids) {
            keys.add(String.valueOf(id));
        }
        return keys;
    }
}
