package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's search (SearchService: "keywords" and "page"): users by nickname, posts by text,
 * hot videos by name and description, match news by title and text, each a page as its tab
 * reads it, and all four at once for the "all" tab, a few of each kind a page.
 */
class Searches extends Area {

    /** How many items of each kind a page of the "all" tab holds. */
    private static final int ALL_SIZE = 3;

    private final HotVideos videos;

    Searches(Store store) {
        super(store);
        videos = new HotVideos(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/search/user", VC, call -> vcPage(users(call), call));
        router.add("GET", "/search/message", VC, call -> vcPage(posts(call), call));
        router.add("GET", "/search/video", VC, call -> vcPage(videos(call), call));
        router.add("GET", "/search/news", VC, call -> vcPage(news(call), call));
        router.add("GET", "/search/all", VC, this::all);
    }

    private static String keywords(Call call) {
        return call.param("keywords") == null ? "" : call.param("keywords");
    }

    /** Users as SearchUserVO reads them (a profile with the follow counts), official ones included. */
    private List<JsonObject> users(Call call) {
        People people = new People(store);
        User caller = store.sessionUser(call.token());
        String keywords = keywords(call).trim();
        List<JsonObject> rows = new ArrayList<>();
        for (User user : store.users()) {
            if (user.nickName != null && (keywords.isEmpty() || user.nickName.contains(keywords))) {
                rows.add(people.view(user, caller));
            }
        }
        return rows;
    }

    private List<JsonObject> posts(Call call) {
        User caller = store.sessionUser(call.token());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : search(store.items(Posts.POSTS), keywords(call), "content")) {
            rows.add(Posts.view(store, post, caller));
        }
        return rows;
    }

    private List<JsonObject> videos(Call call) {
        User caller = store.sessionUser(call.token());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject video : search(store.items(HotVideos.VIDEOS), keywords(call), "name", "description")) {
            rows.add(videos.view(video, caller));
        }
        return rows;
    }

    private List<JsonObject> news(Call call) {
        return search(store.items(GameNews.NEWS), keywords(call), "title", "sub_title", "content");
    }

    /** Page "page" of each kind, ALL_SIZE items of each; next while any kind has more. */
    private Object all(Call call) {
        int page = Math.max(1, intParam(call, "page"));
        JsonObject body = new JsonObject();
        boolean more = false;
        String[] keys = {"user_list", "message_list", "video_list", "news_list"};
        List<List<JsonObject>> kinds = new ArrayList<>();
        kinds.add(users(call));
        kinds.add(posts(call));
        kinds.add(videos(call));
        kinds.add(news(call));
        for (int i = 0; i < keys.length; i++) {
            List<JsonObject> items = kinds.get(i);
            int from = Math.min(items.size(), (page - 1) * ALL_SIZE);
            body.add(keys[i], array(items.subList(from, Math.min(items.size(), from + ALL_SIZE))));
            more |= page * ALL_SIZE < items.size();
        }
        body.addProperty("next", more);
        body.addProperty("page", page);
        return body;
    }
}
