package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.dramelor.boxing.server.Router.Envelope.RAW;
import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's match news ("game-news", in SearchNewsVO's shape): the address of a news page,
 * whose every fetch counts as one read (MatchArticalDetailVC tells the lists so), and the page
 * itself, the news' title and text as HTML for the article's web view.
 */
class GameNews extends Area {

    static final String NEWS = "game-news";
    /** Their comments, served by Posts with those of posts and hot videos. */
    static final String COMMENTS = "game-news-comments";

    GameNews(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/game_news_url/(\\d+)", VC, this::url);
        router.add("GET", "/game_news/(\\d+)/page", RAW, call -> {
            JsonObject news = one(NEWS, call.pathGroup(1));
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + string(news, "title")
                    + "</h3><p>" + string(news, "content") + "</p></body></html>";
            return new Router.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private Object url(Call call) throws Failure {
        JsonObject news = one(NEWS, call.pathGroup(1));
        news.addProperty("read_count", news.get("read_count").getAsInt() + 1);
        JsonObject body = new JsonObject();
        body.addProperty("url", "game_news/" + news.get("id").getAsInt() + "/page");
        return body;
    }
}
