/*
 * Each route handler reads or changes JsonObjects kept in the shared Store and returns a Gson tree
 * for the VC envelope. list and detail both pass videos through view, which works on a deep copy,
 * so the stored video never keeps the caller's users or flags. detail, however, raises views_count
 * on the stored video itself before copying it. paid scans every order on each call, so view makes
 * one pass over the orders for each video it shows.
 */
package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's hot videos: the tags, a user's videos by tag, one video, likes ("hot-video-like"
 * marks), the player's video size, sharing, and the order that unlocks a paid video. Videos are
 * kept in HotVideoListVO's shape with the bound user's id under "bind_user_id" and the related
 * users' under "other_user_ids"; view(...) adds the users, is_like and is_paid as the caller sees
 * them. Their comments are served by Posts. A paid video is is_paid for a user only once a
 * "pay-orders" order of the user for it has status "1"; the stand-in never pays one itself.
 */
class HotVideos extends Area {

    static final String VIDEOS = "hot-videos";
    static final String COMMENTS = "hot-video-comments";
    static final String TAGS = "hot-video-tags";
    static final String LIKE = "hot-video-like";

    HotVideos(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/hot_videos_tags", VC, call -> {
            JsonObject body = new JsonObject();
            body.add("result", array(store.items(TAGS)));
            return body;
        });
        router.add("GET", "/users/(\\d+)/hot_videos", VC, this::list);
        router.add("GET", "/(?:users/\\d+/)?hot_videos/(\\d+)", VC, this::detail);
        router.add("POST", "/hot_videos/(\\d+)/like", VC, call -> like(call, true));
        router.add("DELETE", "/hot_videos/(\\d+)/like", VC, call -> like(call, false));
        router.add("GET", "/hot_videos/(\\d+)/share", VC, call -> Posts.share(call, video(call), "name"));
        router.add("POST", "/video_resolution", VC, this::resolution);
        router.add("POST", "/hot_videos/create_order", VC, this::order);
    }

    private JsonObject video(Call call) throws Failure {
        return one(VIDEOS, call.pathGroup(1));
    }

    /**
     * A video as the caller (null when logged out) sees it.
     */
    JsonObject view(JsonObject video, User caller) {
        JsonObject view = video.deepCopy();
        view.add("bind_user", Posts.user(store, video.get("bind_user_id").getAsInt(), caller));
        JsonArray others = new JsonArray();
        if (video.has("other_user_ids")) {
            for (JsonElement id : video.getAsJsonArray("other_user_ids")) {
                others.add(Posts.user(store, id.getAsInt(), caller));
            }
        }
        view.add("other_users", others);
        view.addProperty("is_like", caller != null && store.marked(LIKE, caller.id, string(video, "id")));
        view.addProperty("is_paid", caller != null && paid(video, caller));
        return view;
    }

    private boolean paid(JsonObject video, User caller) {
        for (JsonObject order : store.items(Payments.ORDERS)) {
            if (string(video, "id").equals(string(order, "video_id")) && caller.id == order.get("user_id").getAsInt()
                    && "1".equals(string(order, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** A user's videos, of one tag when the request names one (tag 0 or none: all). */
    private Object list(Call call) {
        User caller = store.sessionUser(call.token());
        int tag = intParam(call, "tag");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject video : store.items(VIDEOS)) {
            if (call.pathGroup(1).equals(string(video, "bind_user_id")) && (tag <= 0 || tag == Posts.number(video, "tag"))) {
                rows.add(view(video, caller));
            }
        }
        return vcPage(rows, call);
    }

    /** One video; each look at it counts as a view. */
    private Object detail(Call call) throws Failure {
        JsonObject video = video(call);
        video.addProperty("views_count", Posts.number(video, "views_count") + 1);
        return view(video, store.sessionUser(call.token()));
    }

    private Object like(Call call, boolean on) throws Failure {
        toggle(LIKE, vcCaller(call), call.pathGroup(1), on, video(call), "like_count");
        return null;
    }

    /** The size of the video the player is given (its full or trial address), else 16:9. */
    private Object resolution(Call call) throws Failure {
        String url = call.required("video_url");
        JsonObject size = new JsonObject();
        size.addProperty("width", 1280);
        size.addProperty("height", 720);
        for (JsonObject video : store.items(VIDEOS)) {
            String full = string(video, "url");
            String trial = string(video, "try_url");
            if (video.has("width") && ((full != null && url.endsWith(full)) || (trial != null && url.endsWith(trial)))) {
                size.addProperty("width", video.get("width").getAsInt());
                size.addProperty("height", video.get("height").getAsInt());
            }
        }
        return size;
    }

    /**
     * The order that unlocks a video (id, payment_type 1 Alipay, 2 WeChat, 3 wallet), as
     * CreateMoneyOrderResult reads it. No payment is made here: the order stays unpaid, so a
     * wallet payment answers that it did not go through and the SDK payments get their sign
     * data for the billing stand-ins, which answer unpaid.
     */
    private Object order(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject video = one(VIDEOS, call.required("id"));
        if (Posts.number(video, "price") <= 0 || paid(video, caller)) {
            throw Failure.status(400, "该视频无需付费");
        }
        int type = intParam(call, "payment_type");
        String payType = type == 1 ? "ALIPAY" : type == 2 ? "WECHAT" : "MyWallet";
        JsonObject order = Payments.order(store, caller, payType, string(video, "price"), string(video, "name"));
        order.addProperty("video_id", video.get("id").getAsInt());
        String tradeNo = string(order, "tradeNo");
        JsonObject body = new JsonObject();
        body.addProperty("status", "unpaid");
        body.addProperty("message", "支付未完成，视频仍需付费观看");
        body.addProperty("payType", payType);
        body.addProperty("order_id", tradeNo);
        JsonObject sign = new JsonObject();
        sign.addProperty("appid", "boxing-wechat");
        sign.addProperty("partnerid", "boxing");
        sign.addProperty("prepayid", tradeNo);
        sign.addProperty("noncestr", tradeNo);
        sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // prepayid, noncestr and sign all carry the trade number, not a prepay id issued and
        // signed by WeChat Pay, so the app's WeChat payment cannot go through with this data.
        sign.addProperty("sign", tradeNo);
        body.add("pay_info", sign);
        body.addProperty("pay_info_str", "out_trade_no=" + tradeNo + "&total_fee=" + string(video, "price"));
        return body;
    }
}
