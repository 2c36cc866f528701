package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's posts (the Find feed's /messages items, and a new one published), their likes and
 * comments with replies, the comments of hot videos and of match news, reports, and the like and comment notices of /like_me and
 * /comment_me. Posts are kept in HotVO's shape with the author's id under "user_id"; view(...)
 * adds the author ("user") and "is_like" as the caller sees them. Likes of posts are items of
 * "post-likes" (they carry their time); comments and their replies share one collection per kind
 * of object, a reply naming its comment under "parent_id" and the user it answers under
 * "to_user_id".
 */
class Posts extends Area {

    static final String POSTS = "posts";
    static final String LIKES = "post-likes";
    static final String COMMENTS = "post-comments";
    static final String REPORTS = "post-reports";
    static final String REASONS = "report-reasons";
    static final String BANNERS = "banners";

    Posts(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/banners", VC, call -> results(store.items(BANNERS)));
        router.add("GET", "/messages/following", VC, this::following);
        router.add("GET", "/messages/hot", VC, this::hot);
        router.add("GET", "/messages", VC, call -> vcPage(views(filter(POSTS, call, "user_id"), call), call));
        router.add("POST", "/messages", VC, this::publish);
        router.add("GET", "/messages/(\\d+)", VC, call -> view(store, post(call), caller(call)));
        router.add("DELETE", "/messages/(\\d+)", VC, call -> {
            delete(POSTS, call.pathGroup(1), vcCaller(call), "user_id");
            return null;
        });
        router.add("GET", "/messages/(\\d+)/like", VC, this::likes);
        router.add("POST", "/messages/(\\d+)/like", VC, call -> like(call, true));
        router.add("DELETE", "/messages/(\\d+)/like", VC, call -> like(call, false));
        router.add("GET", "/messages/(\\d+)/share", VC, call -> share(call, post(call), "content"));
        router.add("GET", "/(messages|hot_videos|game_news)/(\\d+)/comments", VC, this::comments);
        router.add("POST", "/(messages|hot_videos|game_news)/(\\d+)/comments", VC, this::comment);
        router.add("GET", "/(messages|hot_videos|game_news)/(\\d+)/comments/(\\d+)", VC,
                call -> thread(call, comment(call, call.pathGroup(3))));
        router.add("POST", "/(messages|hot_videos|game_news)/(\\d+)/comments/(\\d+)", VC, this::reply);
        router.add("DELETE", "/(messages|hot_videos|game_news)/(\\d+)/comments/(\\d+)", VC, this::deleteComment);
        router.add("GET", "/report_reason", VC, call -> results(store.items(REASONS)));
        router.add("POST", "/(messages|comments|hot_videos)/report", VC, this::report);
        router.add("GET", "/like_me", VC, this::likeMe);
        router.add("GET", "/comment_me", VC, this::commentMe);
    }

    // ======== shared with the other VC content areas

    static JsonObject results(List<JsonObject> items) {
        JsonObject body = new JsonObject();
        body.add("results", array(items));
        return body;
    }

    /**
     * A user as the items nest one (UserInfoVO), with whether the caller follows the user.
     */
    static JsonObject user(Store store, int id, User caller) {
        User user = store.userById(id);
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        if (user != null) {
            view.addProperty("nick_name", user.nickName);
            view.addProperty("avatar", user.avatar);
            view.addProperty("title", user.title);
            view.addProperty("user_type", user.userType);
            view.addProperty("identity", user.identity);
        }
        view.addProperty("is_following", caller != null
                && store.marked(People.FOLLOW, caller.id, String.valueOf(id)));
        return view;
    }

    /**
     * A post as the caller (null when logged out) sees it: HotVO with its author and is_like.
     */
    static JsonObject view(Store store, JsonObject post, User caller) {
        JsonObject view = post.deepCopy();
        view.add("user", user(store, post.get("user_id").getAsInt(), caller));
        view.addProperty("is_like", caller != null && likeOf(store, post, caller) != null);
        return view;
    }

    /** A count field of an item; 0 when the item has none yet. */
    static int number(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsInt() : 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * What sharing an item shows (ShareResult: title, sub_title, picture, url); each share counts
     * as a forward of the item.
     */
    static JsonObject share(Call call, JsonObject item, String textField) {
        item.addProperty("forward_count", number(item, "forward_count") + 1);
        JsonObject share = new JsonObject();
        share.addProperty("title", "拳城出击");
        share.addProperty("sub_title", string(item, textField));
        share.addProperty("picture", call.serverUrl + "files/share.png");
        share.addProperty("url", call.serverUrl + "share" + call.path.replaceFirst("/share/?$", ""));
        return share;
    }

    // ======== posts

    private User caller(Call call) {
        return store.sessionUser(call.token());
    }

    private JsonObject post(Call call) throws Failure {
        return one(POSTS, call.pathGroup(1));
    }

    private List<JsonObject> views(List<JsonObject> posts, Call call) {
        User caller = caller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : posts) {
            rows.add(view(store, post, caller));
        }
        return rows;
    }

    /**
     * A new post of the caller's (SendDynamicService: its text, the addresses of its uploaded
     * photos or of its video), newest of all.
     */
    private Object publish(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject post = create(POSTS, call, caller, "user_id", null, "content", "images", "video");
        boolean video = !empty(string(post, "video"));
        boolean images = post.has("images") && post.get("images").isJsonArray() && post.getAsJsonArray("images").size() > 0;
        if (!images) {
            post.add("images", new JsonArray());
        }
        post.addProperty("msg_type", video ? "has_video" : images ? "has_image" : "text");
        post.addProperty("created_time", now());
        post.addProperty("cover", (String) null);
        post.addProperty("like_count", 0);
        post.addProperty("forward_count", 0);
        post.addProperty("comment_count", 0);
        return view(store, post, caller);
    }

    /** The posts of the users the caller follows. */
    private Object following(Call call) throws Failure {
        List<String> followed = store.markedBy(People.FOLLOW, vcCaller(call).id);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.items(POSTS)) {
            if (followed.contains(string(post, "user_id"))) {
                posts.add(post);
            }
        }
        return vcPage(views(posts, call), call);
    }

    /** All posts, the most liked and commented first. */
    private Object hot(Call call) {
        List<JsonObject> posts = store.items(POSTS);
        posts.sort((a, b) -> Integer.compare(heat(b), heat(a)));
        return vcPage(views(posts, call), call);
    }

    private static int heat(JsonObject post) {
        return number(post, "like_count") + number(post, "comment_count");
    }

    private static JsonObject likeOf(Store store, JsonObject post, User user) {
        for (JsonObject like : store.items(LIKES)) {
            if (string(like, "message_id").equals(string(post, "id")) && like.get("user_id").getAsInt() == user.id) {
                return like;
            }
        }
        return null;
    }

    /** Likes or unlikes a post (again is no change); the post's like_count follows. */
    private Object like(Call call, boolean on) throws Failure {
        User caller = vcCaller(call);
        JsonObject post = post(call);
        JsonObject like = likeOf(store, post, caller);
        if (on && like == null) {
            like = new JsonObject();
            like.addProperty("message_id", post.get("id").getAsInt());
            like.addProperty("user_id", caller.id);
            like.addProperty("created_time", now());
            store.add(LIKES, like);
        } else if (!on && like != null) {
            store.remove(LIKES, like);
        } else {
            return null;
        }
        post.addProperty("like_count", Math.max(0, number(post, "like_count") + (on ? 1 : -1)));
        return null;
    }

    /** Who liked a post (ZanListResult: a page of {user, created_time} with the count). */
    private Object likes(Call call) throws Failure {
        JsonObject post = post(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject like : store.items(LIKES)) {
            if (string(like, "message_id").equals(string(post, "id"))) {
                JsonObject row = new JsonObject();
                row.add("user", user(store, like.get("user_id").getAsInt(), caller(call)));
                row.addProperty("created_time", string(like, "created_time"));
                rows.add(row);
            }
        }
        return vcPage(rows, call);
    }

    // ======== comments of posts and hot videos

    /** The collection of the commented objects of a path's type, and that of their comments. */
    private static String objects(String type) {
        return "messages".equals(type) ? POSTS : "game_news".equals(type) ? GameNews.NEWS : HotVideos.VIDEOS;
    }

    private static String commentsOf(String type) {
        return "messages".equals(type) ? COMMENTS : "game_news".equals(type) ? GameNews.COMMENTS : HotVideos.COMMENTS;
    }

    private JsonObject comment(Call call, String id) throws Failure {
        JsonObject comment = one(commentsOf(call.pathGroup(1)), id);
        if (!string(comment, "object_id").equals(call.pathGroup(2))) {
            throw Failure.status(404, "Not found.");
        }
        return comment;
    }

    private List<JsonObject> commentsWith(String type, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : store.items(commentsOf(type))) {
            if (value.equals(string(comment, field))) {
                found.add(comment);
            }
        }
        return found;
    }

    /** A comment with its replies, oldest first (CommentsVO). */
    private JsonObject thread(Call call, JsonObject comment) {
        User caller = caller(call);
        JsonObject view = reply(comment, caller);
        List<JsonObject> replies = commentsWith(call.pathGroup(1), "parent_id", string(comment, "id"));
        JsonArray rows = new JsonArray();
        for (int i = replies.size() - 1; i >= 0; i--) {
            rows.add(reply(replies.get(i), caller));
        }
        JsonObject block = new JsonObject();
        block.addProperty("count", replies.size());
        block.add("results", rows);
        view.add("replies", block);
        return view;
    }

    /** One comment or reply as ReplyInnerResult reads it. */
    private JsonObject reply(JsonObject comment, User caller) {
        JsonObject view = new JsonObject();
        view.addProperty("id", comment.get("id").getAsInt());
        view.addProperty("content", string(comment, "content"));
        view.addProperty("created_time", string(comment, "created_time"));
        view.add("user", user(store, comment.get("user_id").getAsInt(), caller));
        int toUser = number(comment, "to_user_id");
        if (toUser > 0) {
            view.add("to_user", user(store, toUser, caller));
        }
        return view;
    }

    /** The comments of an object, newest first, each with its replies (CommentsListResult). */
    private Object comments(Call call) throws Failure {
        JsonObject object = one(objects(call.pathGroup(1)), call.pathGroup(2));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : commentsWith(call.pathGroup(1), "object_id", call.pathGroup(2))) {
            if (number(comment, "parent_id") == 0) {
                rows.add(thread(call, comment));
            }
        }
        JsonObject page = vcPage(rows, call);
        page.addProperty("comment_count", number(object, "comment_count"));
        return page;
    }

    private JsonObject write(Call call, User caller, int parent, int toUser) throws Failure {
        String content = call.param("content");
        if (empty(content)) {
            throw Failure.field("content", "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("object_id", Integer.parseInt(call.pathGroup(2)));
        comment.addProperty("user_id", caller.id);
        comment.addProperty("content", content);
        comment.addProperty("created_time", now());
        comment.addProperty("parent_id", parent);
        comment.addProperty("to_user_id", toUser);
        return store.add(commentsOf(call.pathGroup(1)), comment);
    }

    private void count(String type, String id, int by) throws Failure {
        JsonObject object = one(objects(type), id);
        object.addProperty("comment_count", Math.max(0, number(object, "comment_count") + by));
    }

    /** A new comment on a post or video; its comment_count (which counts replies too) follows. */
    private Object comment(Call call) throws Failure {
        User caller = vcCaller(call);
        one(objects(call.pathGroup(1)), call.pathGroup(2));
        JsonObject comment = write(call, caller, 0, 0);
        count(call.pathGroup(1), call.pathGroup(2), 1);
        return reply(comment, caller);
    }

    /**
     * A reply in a comment's thread: to the comment itself, or to one of its replies, whose
     * author it then answers.
     */
    private Object reply(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject target = comment(call, call.pathGroup(3));
        int parent = number(target, "parent_id");
        JsonObject reply = parent == 0 ? write(call, caller, target.get("id").getAsInt(), 0)
                : write(call, caller, parent, target.get("user_id").getAsInt());
        count(call.pathGroup(1), call.pathGroup(2), 1);
        return reply(reply, caller);
    }

    /** Deletes one's own comment (with its replies) or reply; the comment_count follows. */
    private Object deleteComment(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject comment = comment(call, call.pathGroup(3));
        delete(commentsOf(call.pathGroup(1)), call.pathGroup(3), caller, "user_id");
        int removed = 1;
        if (number(comment, "parent_id") == 0) {
            for (JsonObject reply : commentsWith(call.pathGroup(1), "parent_id", call.pathGroup(3))) {
                store.remove(commentsOf(call.pathGroup(1)), reply);
                removed++;
            }
        }
        count(call.pathGroup(1), call.pathGroup(2), -removed);
        return null;
    }

    // ======== reports

    private Object report(Call call) throws Failure {
        User caller = vcCaller(call);
        if (intParam(call, "reason") <= 0 || store.item(REASONS, call.param("reason")) == null) {
            throw Failure.field("reason", "请选择举报原因");
        }
        JsonObject report = create(REPORTS, call, caller, "user_id", null, "reason", "object_id", "remark");
        report.addProperty("type", call.pathGroup(1));
        report.addProperty("created_time", now());
        return null;
    }

    // ======== notices

    /** Likes of the caller's posts by others (ZanMessageItemVO: id, user, message, created_time). */
    private Object likeMe(Call call) throws Failure {
        User caller = vcCaller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject like : store.items(LIKES)) {
            JsonObject post = store.item(POSTS, string(like, "message_id"));
            if (post != null && post.get("user_id").getAsInt() == caller.id && like.get("user_id").getAsInt() != caller.id) {
                JsonObject row = new JsonObject();
                row.addProperty("id", like.get("id").getAsInt());
                row.add("user", user(store, like.get("user_id").getAsInt(), caller));
                row.add("message", view(store, post, caller));
                row.addProperty("created_time", string(like, "created_time"));
                rows.add(row);
            }
        }
        return vcPage(rows, call);
    }

    /**
     * Comments by others on the caller's posts and videos, and replies to the caller's comments
     * (CommentMessageItemVO), newest first.
     */
    private Object commentMe(Call call) throws Failure {
        User caller = vcCaller(call);
        List<JsonObject> rows = new ArrayList<>();
        for (String type : new String[]{"messages", "hot_videos"}) {
            for (JsonObject comment : store.items(commentsOf(type))) {
                JsonObject object = store.item(objects(type), string(comment, "object_id"));
                if (object == null || comment.get("user_id").getAsInt() == caller.id) {
                    continue;
                }
                int parent = number(comment, "parent_id");
                JsonObject parentComment = parent == 0 ? null : store.item(commentsOf(type), String.valueOf(parent));
                int to = parent == 0 ? owner(type, object)
                        : number(comment, "to_user_id") > 0 ? number(comment, "to_user_id")
                        : parentComment == null ? 0 : parentComment.get("user_id").getAsInt();
                if (to == caller.id) {
                    rows.add(notice(type, comment, object, parent != 0, caller));
                }
            }
        }
        rows.sort((a, b) -> string(b, "created_time").compareTo(string(a, "created_time")));
        return vcPage(rows, call);
    }

    private static int owner(String type, JsonObject object) {
        return object.get("messages".equals(type) ? "user_id" : "bind_user_id").getAsInt();
    }

    private JsonObject notice(String type, JsonObject comment, JsonObject object, boolean reply, User caller) {
        JsonObject row = new JsonObject();
        row.addProperty("reply_or_comment", reply ? "reply" : "comment");
        row.addProperty("content", string(comment, "content"));
        row.addProperty("obj_type", "messages".equals(type) ? "动态" : "视频");
        row.addProperty("object_id", object.get("id").getAsInt());
        row.add("user", user(store, comment.get("user_id").getAsInt(), caller));
        row.addProperty("created_time", string(comment, "created_time"));
        JsonObject target = "messages".equals(type) ? view(store, object, caller) : new JsonObject();
        if (!"messages".equals(type)) {
            target.addProperty("id", object.get("id").getAsInt());
            target.addProperty("title", string(object, "name"));
            target.add("images", new JsonArray());
        }
        row.add("to_object", target);
        return row;
    }
}
