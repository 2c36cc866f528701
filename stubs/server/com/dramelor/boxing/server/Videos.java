package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's user videos (collection "videos", their comments in "video-comments", reports in
 * "video-reports"): the latest and hot lists, one video with its comments, plays, comments, likes
 * ("video-praise" marks) and favourites ("video-favorite" marks), tips in coins, editing and
 * deleting one's own, reports, shares, the upload signature and the commit of a new video. The
 * lists page by "start", the number of the first item wanted (0 and 1 both ask for the first).
 */
class Videos extends Area {

    static final String VIDEOS = "videos";
    static final String COMMENTS = "video-comments";
    static final String PRAISE = "video-praise";
    static final String FAVORITE = "video-favorite";
    /** Items a list page and a comment page hold. */
    static final int PAGE_SIZE = 10;
    /** The list type of video/list: 2 is the hot list, any other the latest. */
    private static final int TYPE_HOT = 2;

    Videos(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/video/list", TT, this::list);
        router.add("POST", "/video/getVideoById", TT, this::detail);
        router.add("POST", "/video/playVideo", TT, call -> count(video(call, "targetVideoId"), "playTimes", 1));
        router.add("POST", "/video/comment", TT, this::comment);
        router.add("POST", "/user/userVideoPraise", TT, this::praise);
        router.add("POST", "/video/favoriteVideo", TT, call -> favorite(call, true));
        router.add("POST", "/video/unFavoriteVideo", TT, call -> favorite(call, false));
        router.add("POST", "/user/userRewardVideo", TT, this::reward);
        router.add("POST", "/video/editVideo", TT, call -> {
            change(VIDEOS, key(call, "id"), call, ttCaller(call), "uid", "title", "videoDiscription");
            return null;
        });
        router.add("POST", "/video/deleteVideo", TT, call -> {
            delete(VIDEOS, key(call, "targetVideoId"), ttCaller(call), "uid");
            return null;
        });
        router.add("POST", "/user/videoReport", TT, this::report);
        router.add("POST", "/share/success", TT, call -> count(video(call, "vid"), "shareTimes", 1));
        router.add("POST", "/upload/sign", TT, this::sign);
        router.add("POST", "/video/addVideo", TT, this::add);
    }

    // ======== lists

    /** A page of the latest (newest first) or hot (most liked first) videos: {list}. */
    private Object list(Call call) {
        List<JsonObject> videos = store.items(VIDEOS);
        Comparator<JsonObject> newest = Comparator.comparingLong(video -> -number(video, "createTime"));
        videos.sort(intParam(call, "type") == TYPE_HOT
                ? Comparator.<JsonObject>comparingLong(video -> -number(video, "praiseTimes")).thenComparing(newest)
                : newest);
        JsonArray rows = new JsonArray();
        for (JsonObject video : page(videos, Math.max(0, intParam(call, "start") - 1))) {
            rows.add(withOwner(video));
        }
        JsonObject body = new JsonObject();
        body.add("list", rows);
        return body;
    }

    /**
     * The videoList of user/getUserInfo: the user's videos, newest first, a page from the 0-based
     * offset "start".
     */
    static JsonArray ofUser(Store store, User user, int start) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject video : store.items(VIDEOS)) {
            if (String.valueOf(user.id).equals(string(video, "uid"))) {
                own.add(video);
            }
        }
        own.sort(Comparator.comparingLong(video -> -number(video, "createTime")));
        return array(page(own, start));
    }

    /**
     * One video as the caller sees it (whether they liked and favoured it), with a page of its
     * comments, newest first, under "list".
     */
    private Object detail(Call call) throws Failure {
        JsonObject video = video(call, "targetVideoId");
        User caller = ttCallerOrNull(call);
        JsonObject view = withOwner(video);
        String key = string(video, "id");
        view.addProperty("hasPraise", caller != null && store.marked(PRAISE, caller.id, key) ? 1 : 0);
        view.addProperty("hasFavorite", caller != null && store.marked(FAVORITE, caller.id, key) ? 1 : 0);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : store.items(COMMENTS)) {
            if (key.equals(string(comment, "vid"))) {
                comments.add(comment);
            }
        }
        comments.sort(Comparator.comparingLong(comment -> -number(comment, "createTime")));
        JsonArray rows = new JsonArray();
        for (JsonObject comment : page(comments, Math.max(0, intParam(call, "start") - 1))) {
            rows.add(withOwner(comment));
        }
        view.add("list", rows);
        return view;
    }

    // ======== acting on a video

    private Object comment(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject video = video(call, "vid");
        String text = call.param("comment");
        if (empty(text)) {
            throw Failure.of(CODE_REFUSED, "评论内容不能为空");
        }
        JsonObject comment = create(COMMENTS, call, caller, "uid", "createTime");
        comment.addProperty("vid", video.get("id").getAsInt());
        comment.addProperty("content", text);
        return count(video, "commentCount", 1);
    }

    /** A like, once per user and video; one's own video cannot be liked. */
    private Object praise(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject video = video(call, "vid");
        String key = string(video, "id");
        if (String.valueOf(caller.id).equals(string(video, "uid"))) {
            throw Failure.of(CODE_REFUSED, "不能对自己点赞");
        }
        if (store.marked(PRAISE, caller.id, key)) {
            throw Failure.of(CODE_REFUSED, "您已经点过赞了");
        }
        toggle(PRAISE, caller, key, true, video, "praiseTimes");
        return null;
    }

    private Object favorite(Call call, boolean on) throws Failure {
        User caller = ttCaller(call);
        JsonObject video = video(call, "targetVideoId");
        toggle(FAVORITE, caller, string(video, "id"), on, video, "favoriteTimes");
        return null;
    }

    /**
     * A tip in coins: the caller's balance drops (a balance too small is refused), the author's
     * tips received and the video's tip total rise; answers the caller's wallet.
     */
    private Object reward(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject video = video(call, "vid");
        User author = store.userById(intParam(call, "puid") != 0 ? intParam(call, "puid") : (int) number(video, "uid"));
        if (author == null || author.id == caller.id) {
            throw Failure.of(CODE_REFUSED, "不能对自己打赏");
        }
        int money = intParam(call, "money");
        spend(caller, money, CODE_REFUSED, "您的余额不足，请先充值哦！");
        synchronized (author) {
            author.rewardTotal += money;
        }
        count(video, "rewardTimes", money);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("currentBalance", caller.balance);
        wallet.addProperty("rechargeTotalAmount", caller.rechargeTotal);
        wallet.addProperty("beRewardTotalMoney", caller.rewardTotal);
        return wallet;
    }

    /** A report of a video for one of the listed reasons (index from 1). */
    private Object report(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject video = video(call, "vid");
        if (intParam(call, "index") <= 0) {
            throw Failure.of(CODE_REFUSED, "请选择举报原因");
        }
        JsonObject report = create("video-reports", call, caller, "uid", "createTime", "index");
        report.addProperty("vid", video.get("id").getAsInt());
        return null;
    }

    // ======== a new video

    /** The signature of one upload to the file store, for the caller and the path asked for. */
    private Object sign(Call call) throws Failure {
        User caller = ttCaller(call);
        String path = call.param("cosFilePath");
        if (empty(path)) {
            throw Failure.of(CODE_REFUSED, "上传路径不能为空");
        }
        JsonObject body = new JsonObject();
        body.addProperty("sign", Integer.toHexString((caller.id + ":" + path + ":" + System.nanoTime()).hashCode()));
        return body;
    }

    /** Commits an uploaded video and its cover as the caller's new video; answers it. */
    private Object add(Call call) throws Failure {
        User caller = ttCaller(call);
        if (empty(call.param("title")) || empty(call.param("videoPath"))) {
            throw Failure.of(CODE_REFUSED, "标题和视频不能为空");
        }
        JsonObject video = create(VIDEOS, call, caller, "uid", "createTime",
                "title", "videoDiscription", "videoPath", "coverPath");
        for (String field : new String[]{"playTimes", "shareTimes", "praiseTimes", "favoriteTimes", "rewardTimes", "commentCount"}) {
            video.addProperty(field, 0);
        }
        return withOwner(video);
    }

    // ======== helpers

    /** The video named by the request's parameter; an unknown one is refused. */
    private JsonObject video(Call call, String param) throws Failure {
        JsonObject video = store.item(VIDEOS, key(call, param));
        if (video == null) {
            throw Failure.of(CODE_REFUSED, "视频不存在");
        }
        return video;
    }

    private static String key(Call call, String param) {
        return String.valueOf(intParam(call, param));
    }

    /** A copy of a video or comment with its author's current name and avatar. */
    private JsonObject withOwner(JsonObject item) {
        JsonObject view = item.deepCopy();
        User owner = store.userById((int) number(item, "uid"));
        if (owner != null) {
            view.addProperty("nickName", owner.nickName);
            view.addProperty("avatar", owner.avatar);
        }
        return view;
    }

    /** Moves a counter of the item; answers nothing. */
    private static Object count(JsonObject item, String field, int by) {
        synchronized (item) {
            item.addProperty(field, number(item, field) + by);
        }
        return null;
    }

    private static long number(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static List<JsonObject> page(List<JsonObject> items, int from) {
        return items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size()));
    }
}
