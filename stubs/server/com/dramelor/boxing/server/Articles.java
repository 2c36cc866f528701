package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.RAW;
import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's news routes (article/*): the home ads, the article list (by type or a search
 * word, the pinned ones first, paged by the "start" offset the screens send), an article's web
 * page (wshare/content/{id}/{uid}), its comments, bookmarks
 * ("collect" marks: userId bookmarked key = article id) and the bookmark list of Mine, and the
 * star votes: the vote campaigns, one vote's stars and a paid vote in coins. A vote's id is the id
 * of its article (content type "4"), since the screens open a vote by either.
 */
class Articles extends Area {

    static final String ARTICLES = "articles";
    static final String COMMENTS = "article-comments";
    static final String VOTES = "votes";
    static final String COLLECT = "collect";
    /** The rows of one page of the TT lists that page by an offset. */
    static final int PAGE_SIZE = 10;
    /** TT code of a balance too small to pay a vote; the vote screen offers a recharge. */
    static final String CODE_TOO_LITTLE = "20";

    Articles(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/article/ads", TT, call -> body("adsList", array(store.items("ads"))));
        router.add("POST", "/article/index", TT, call -> body("articleList", fromStart(pinnedFirst(search(
                "0".equals(call.param("type")) ? store.items(ARTICLES) : filter(ARTICLES, call, "type"),
                call.param("search"), "title", "subTitle")), call)));
        router.add("GET", "/wshare/content/(\\d+)/\\d+", RAW, call -> {
            JsonObject article = one(ARTICLES, call.pathGroup(1));
            return page(string(article, "title"), string(article, "cover"), string(article, "subTitle"),
                    string(article, "time") + "　阅读 " + string(article, "readNum"));
        });
        router.add("GET", "/article/detailDown/(\\d+)", TT, call -> bottom(store, COMMENTS, "aid", call.pathGroup(1)));
        router.add("POST", "/article/commentList", TT, call -> body("list", fromStart(comments(store, COMMENTS, "aid", call.param("aid")), call)));
        router.add("POST", "/article/comment", TT, call -> comment(store, COMMENTS, "aid",
                one(ARTICLES, call.required("aid")), call.param("content"), ttCaller(call)));
        router.add("POST", "/article/isConnectArticle", TT, call -> {
            User caller = ttCallerOrNull(call);
            JsonObject body = new JsonObject();
            body.addProperty("connect", caller != null && store.marked(COLLECT, caller.id, call.param("aid")));
            return body;
        });
        router.add("POST", "/article/collectArticle", TT, call -> collect(call, true));
        router.add("POST", "/article/cancelCollectArticle", TT, call -> collect(call, false));
        router.add("POST", "/article/collections", TT, this::collections);
        router.add("POST", "/article/votes", TT, this::votes);
        router.add("POST", "/article/starVoteDetail", TT, call -> {
            JsonObject vote = one(VOTES, call.required("aid")).deepCopy();
            vote.addProperty("voteId", vote.get("id").getAsLong());
            return vote;
        });
        router.add("POST", "/article/starVote", TT, this::starVote);
    }

    /** The pinned articles (isToTop > 0) ahead of the others, each in its order. */
    private static List<JsonObject> pinnedFirst(List<JsonObject> articles) {
        articles.sort(Comparator.comparing(article -> !(article.has("isToTop") && article.get("isToTop").getAsInt() > 0)));
        return articles;
    }

    private Object collect(Call call, boolean on) throws Failure {
        User caller = ttCaller(call);
        toggle(COLLECT, caller, string(one(ARTICLES, call.required("aid")), "id"), on, null, null);
        return null;
    }

    /** The caller's bookmarked articles, the latest bookmark first. */
    private Object collections(Call call) throws Failure {
        List<String> ids = store.markedBy(COLLECT, ttCaller(call).id);
        Collections.reverse(ids);
        List<JsonObject> articles = new ArrayList<>();
        for (String id : ids) {
            JsonObject article = store.item(ARTICLES, id);
            if (article != null) {
                articles.add(article);
            }
        }
        return body("articleList", fromStart(articles, call));
    }

    /**
     * The vote campaigns as the vote list reads them: createTime in seconds and the seconds from
     * then until the vote ends (cooldown), for the row's countdown.
     */
    private Object votes(Call call) {
        JsonArray votes = new JsonArray();
        for (JsonObject vote : store.items(VOTES)) {
            long created = vote.get("createTime").getAsLong();
            JsonObject row = new JsonObject();
            row.addProperty("voteId", vote.get("id").getAsLong());
            row.addProperty("title", string(vote, "title"));
            row.addProperty("subTitle", string(vote, "subTitle"));
            row.addProperty("cover", string(vote, "cover"));
            row.addProperty("createTime", created / 1000);
            row.addProperty("cooldown", (vote.get("endTime").getAsLong() - created) / 1000);
            votes.add(row);
        }
        return body("votes", votes);
    }

    /** One vote for a star of a running vote, paid with the vote's price in coins. */
    private Object starVote(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject vote = one(VOTES, call.required("voteId"));
        JsonObject star = null;
        for (JsonElement element : vote.getAsJsonArray("stars")) {
            if (call.required("starId").equals(string(element.getAsJsonObject(), "id"))) {
                star = element.getAsJsonObject();
            }
        }
        if (star == null) {
            throw Failure.of(CODE_REFUSED, "选手不存在");
        }
        if (vote.get("status").getAsInt() != 0) {
            throw Failure.of(CODE_REFUSED, "投票活动已结束");
        }
        spend(caller, vote.get("price").getAsInt(), CODE_TOO_LITTLE, "余额不足");
        star.addProperty("voteCount", star.get("voteCount").getAsInt() + 1);
        return null;
    }

    // ======== shared with the official matches (Matches)

    /** The comments of one article or match (key field = id), newest first. */
    static List<JsonObject> comments(Store store, String collection, String keyField, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : store.items(collection)) {
            if (key != null && key.equals(string(comment, keyField))) {
                found.add(comment);
            }
        }
        return found;
    }

    /** What the bottom bar of an article or match page shows: its comment count and comments. */
    static Object bottom(Store store, String collection, String keyField, String key) {
        List<JsonObject> comments = comments(store, collection, keyField, key);
        JsonObject body = new JsonObject();
        body.addProperty("count", comments.size());
        body.add("list", array(comments));
        return body;
    }

    /** Stores the user's comment on an item (under keyField = the item's id); empty text is refused. */
    static Object comment(Store store, String collection, String keyField, JsonObject item, String content, User user)
            throws Failure {
        if (empty(content)) {
            throw Failure.of(CODE_REFUSED, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty(keyField, string(item, "id"));
        comment.addProperty("uid", user.id);
        comment.addProperty("nickName", user.nickName);
        comment.addProperty("avatar", user.avatar);
        comment.addProperty("content", content.trim());
        comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.add(collection, comment);
        return null;
    }

    /** One page of a TT list that pages by the offset "start": PAGE_SIZE items from there. */
    static JsonArray fromStart(List<JsonObject> items, Call call) {
        int start = Math.max(0, intParam(call, "start"));
        return array(items.subList(Math.min(start, items.size()), Math.min(start + PAGE_SIZE, items.size())));
    }

    static JsonObject body(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.add(key, value);
        return body;
    }
}
