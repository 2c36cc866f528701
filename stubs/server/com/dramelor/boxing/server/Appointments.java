package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's appointments: the cities and the nearby boxers who take orders, a boxer's
 * lessons ("courses": one per course kind, with price in fen, duration, open flag, gym and
 * validity), comments ("course-comments"), the gyms ("clubs-vc"), and the lesson orders
 * ("course-orders") on both sides. An order is 1 unpaid, 2 paid and waiting for the lesson,
 * 3 waiting for the user's rating, 4 done, 5 expired; confirm_status 2 means the boxer confirmed
 * the lesson, after which the user may confirm it too. Orders keep the lesson as it was booked
 * and show the people and the gym as they are now. Paying from the balance settles at once;
 * Alipay and WeChat orders stay unpaid.
 */
class Appointments extends Area {

    static final String CITIES = "boxer-cities";
    static final String COURSES = "courses";
    static final String COMMENTS = "course-comments";
    static final String ORDERS = "course-orders";
    static final String CLUBS = "clubs-vc";

    static final int UNPAID = 1;
    static final int PAID = 2;
    static final int TO_RATE = 3;
    static final int DONE = 4;
    static final int BOXER_CONFIRMED = 2;
    /** payment_type of a balance payment (1 Alipay, 2 WeChat). */
    static final int PAY_BALANCE = 3;

    Appointments(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        // ---- nearby boxers
        router.add("GET", "/boxer_cities", VC, call -> {
            JsonObject body = new JsonObject();
            body.add("boxerCityList", array(store.items(CITIES)));
            return body;
        });
        router.add("GET", "/nearby/boxers", VC, this::nearby);

        // ---- a boxer's lessons and comments, booking and paying
        router.add("GET", "/boxer/(\\d+)/course", VC, call -> lessons(boxer(call.pathGroup(1)), false));
        router.add("GET", "/boxer/(\\d+)/comments", VC, call -> vcPage(comments("boxer", call.pathGroup(1)), call));
        router.add("GET", "/boxers/(\\d+)/share", VC, this::share);
        router.add("POST", "/course/order", VC, this::book);
        router.add("POST", "/course_orders/create_order", VC, this::pay);

        // ---- the user's orders
        router.add("GET", "/user/orders", VC, call -> vcPage(orders(call, "user", vcCaller(call)), call));
        router.add("GET", "/user/order/(\\d+)", VC, call -> view(order(call, "user")));
        router.add("DELETE", "/user/order/(\\d+)", VC, this::deleteOrder);
        router.add("POST", "/order/(\\d+)/user-confirm", VC, this::userConfirm);
        router.add("POST", "/course/order/(\\d+)/comment", VC, this::rate);
        router.add("GET", "/course/order/(\\d+)/comment", VC, call -> vcPage(comments("order", call.pathGroup(1)), call));

        // ---- gyms
        router.add("GET", "/clubs/(\\d+)", VC, call -> one(CLUBS, call.pathGroup(1)));
        router.add("GET", "/clubs", VC, this::clubs);

        // ---- the boxer's side
        router.add("GET", "/boxer/course", VC, call -> lessons(ownBoxer(call), true));
        router.add("POST", "/boxer/course", VC, this::saveLessons);
        router.add("POST", "/boxer/accept-order/open", VC, call -> acceptOrders(call, true));
        router.add("POST", "/boxer/accept-order/close", VC, call -> acceptOrders(call, false));
        router.add("GET", "/boxer/orders", VC, call -> vcPage(orders(call, "boxer_id", ownBoxer(call)), call));
        router.add("GET", "/boxer/order/(\\d+)", VC, call -> view(order(call, "boxer_id")));
        router.add("POST", "/order/(\\d+)/boxer-confirm", VC, this::boxerConfirm);
    }

    // ======== nearby boxers

    /**
     * The boxers who take orders and have an open lesson, as AppointVO rows: filtered by their
     * gym's city, a course kind (the screen sends its Chinese name) and the cheapest open lesson's
     * price in fen; the nearest first when the caller sent a location.
     */
    private Object nearby(Call call) {
        String city = call.param("city");
        String course = courseCode(call.param("course_name"));
        int min = intParam(call, "min_price");
        int max = intParam(call, "max_price");
        List<JsonObject> rows = new ArrayList<>();
        for (User boxer : store.users()) {
            if (boxer.boxerInfo == null || !bool(boxer.boxerInfo, "is_accept_order")) {
                continue;
            }
            List<JsonObject> open = courses(boxer, true);
            if (open.isEmpty()) {
                continue;
            }
            int price = Integer.MAX_VALUE;
            boolean teaches = empty(course);
            for (JsonObject lesson : open) {
                price = Math.min(price, lesson.get("price").getAsInt());
                teaches |= course != null && course.equalsIgnoreCase(string(lesson, "course_name"));
            }
            JsonObject club = club(open.get(0));
            if (!teaches || (min > 0 && price < min) || (max > 0 && price > max)
                    || (!empty(city) && (club == null || !sameCity(city, string(club, "city"))))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", boxer.id);
            row.addProperty("user_id", boxer.id);
            row.addProperty("real_name", string(boxer.boxerInfo, "real_name"));
            row.addProperty("avatar", boxer.avatar);
            row.addProperty("user_type", boxer.userType);
            row.addProperty("gender", boxer.gender != 2);
            row.add("allowed_course", boxer.boxerInfo.get("allowed_course"));
            row.addProperty("course_min_price", String.valueOf(price));
            row.addProperty("order_count", String.valueOf(orderCount("boxer_id", boxer.id)));
            row.addProperty("city", club == null ? null : string(club, "city"));
            row.addProperty("latitude", club == null ? 0 : club.get("latitude").getAsDouble());
            row.addProperty("longitude", club == null ? 0 : club.get("longitude").getAsDouble());
            rows.add(row);
        }
        if (!empty(call.param("latitude"))) {
            double lat = doubleParam(call, "latitude");
            double lon = doubleParam(call, "longitude");
            rows.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        }
        return vcPage(rows, call);
    }

    private static double distance(JsonObject row, double lat, double lon) {
        double dLat = row.get("latitude").getAsDouble() - lat;
        double dLon = row.get("longitude").getAsDouble() - lon;
        return dLat * dLat + dLon * dLon;
    }

    /** The course code the lessons carry for a kind's Chinese name ("全部" and none: any). */
    private static String courseCode(String name) {
        if ("拳击".equals(name)) {
            return "BOXING";
        }
        return "泰拳".equals(name) ? "THAI_BOXING" : name;
    }

    // ======== lessons

    /**
     * A boxer's lessons as BoxerOpenLessonResult reads them: the gym and validity of the boxer's
     * setup, the rating, the orders taken and the lessons (all of them for the boxer's own edit
     * screen, the open ones for others). boxer_id is 0 while the boxer has saved no setup yet.
     */
    private JsonObject lessons(User boxer, boolean own) {
        List<JsonObject> all = courses(boxer, false);
        JsonObject first = all.isEmpty() ? null : all.get(0);
        JsonObject club = first == null ? null : club(first);
        JsonObject body = new JsonObject();
        body.addProperty("boxer_id", club == null ? 0 : boxer.id);
        body.addProperty("club_id", club == null ? 0 : club.get("id").getAsInt());
        body.addProperty("club_name", club == null ? null : string(club, "name"));
        body.addProperty("club_address", club == null ? null : string(club, "address"));
        body.addProperty("club_city", club == null ? null : string(club, "city"));
        body.addProperty("club_latitude", club == null ? 0 : club.get("latitude").getAsDouble());
        body.addProperty("club_longitude", club == null ? 0 : club.get("longitude").getAsDouble());
        body.addProperty("validity", first == null ? null : string(first, "validity"));
        body.add("allowed_course", boxer.boxerInfo.get("allowed_course"));
        body.addProperty("order_count", orderCount("boxer_id", boxer.id));
        List<JsonObject> comments = comments("boxer", String.valueOf(boxer.id));
        body.addProperty("comments_count", String.valueOf(comments.size()));
        body.addProperty("avg_score", average(comments));
        JsonArray results = new JsonArray();
        for (JsonObject lesson : own ? all : courses(boxer, true)) {
            JsonObject row = lesson.deepCopy();
            row.addProperty("order_count", String.valueOf(orderCount("course", lesson.get("id").getAsInt())));
            row.addProperty("score", average(comments("course", string(lesson, "id"))));
            if (club != null) {
                row.addProperty("club_name", string(club, "name"));
                row.addProperty("club_address", string(club, "address"));
                row.addProperty("club_latitude", string(club, "latitude"));
                row.addProperty("club_longitude", string(club, "longitude"));
            }
            results.add(row);
        }
        body.add("results", results);
        body.addProperty("page", 1);
        body.addProperty("next", false);
        return body;
    }

    /**
     * The boxer's lessons, one per course kind the boxer may teach: a boxer without any gets
     * closed ones to fill in.
     */
    private List<JsonObject> courses(User boxer, boolean openOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lesson : store.items(COURSES)) {
            if (String.valueOf(boxer.id).equals(string(lesson, "boxer"))) {
                found.add(lesson);
            }
        }
        found.sort((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt());
        if (found.isEmpty() && boxer.boxerInfo.has("allowed_course")) {
            for (JsonElement kind : boxer.boxerInfo.getAsJsonArray("allowed_course")) {
                JsonObject lesson = new JsonObject();
                lesson.addProperty("boxer", String.valueOf(boxer.id));
                lesson.addProperty("course_name", kind.getAsString());
                lesson.addProperty("price", 0);
                lesson.addProperty("duration", 0);
                lesson.addProperty("is_open", false);
                found.add(store.add(COURSES, lesson));
            }
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject lesson : found) {
            if (!openOnly || bool(lesson, "is_open")) {
                kept.add(lesson);
            }
        }
        return kept;
    }

    /**
     * The boxer's edit screen saves the lessons (course_list: course_id, duration, price in fen,
     * is_open), the gym and the validity date; answers the lessons as they now are. Saving stops
     * the taking of orders until the boxer opens it again (the screen then shows it off).
     */
    private Object saveLessons(Call call) throws Failure {
        User boxer = ownBoxer(call);
        String validity = call.required("validity");
        JsonObject club = one(CLUBS, call.required("club"));
        List<JsonObject> lessons = courses(boxer, false);
        JsonElement list = call.json().get("course_list");
        for (JsonElement element : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject change = element.getAsJsonObject();
            for (JsonObject lesson : lessons) {
                if (lesson.get("id").getAsInt() == change.get("course_id").getAsInt()) {
                    lesson.addProperty("price", change.get("price").getAsInt());
                    lesson.addProperty("duration", change.get("duration").getAsInt());
                    lesson.addProperty("is_open", change.get("is_open").getAsBoolean());
                }
            }
        }
        for (JsonObject lesson : lessons) {
            lesson.addProperty("club", string(club, "id"));
            lesson.addProperty("validity", validity);
        }
        boxer.boxerInfo.addProperty("is_accept_order", false);
        return lessons(boxer, true);
    }

    private Object acceptOrders(Call call, boolean open) throws Failure {
        ownBoxer(call).boxerInfo.addProperty("is_accept_order", open);
        return null;
    }

    private Object share(Call call) throws Failure {
        User boxer = boxer(call.pathGroup(1));
        JsonObject body = new JsonObject();
        body.addProperty("title", string(boxer.boxerInfo, "real_name") + "的拳击课");
        body.addProperty("sub_title", "我在拳城出击发现了一个很棒的拳击教练，一起去约课吧～");
        body.addProperty("picture", boxer.avatar);
        body.addProperty("url", "share/boxers/" + boxer.id);
        return body;
    }

    // ======== booking and paying

    /**
     * Books an open lesson ("id" is the lesson's): a new unpaid order of the caller's, keeping the
     * lesson's kind, price, duration, validity and gym. One's own lessons, a closed lesson and a
     * boxer who takes no orders are refused.
     */
    private Object book(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject lesson = one(COURSES, call.required("id"));
        User boxer = boxer(string(lesson, "boxer"));
        if (boxer.id == caller.id) {
            throw Failure.status(400, "不可以下自己的订单");
        }
        if (!bool(lesson, "is_open") || !bool(boxer.boxerInfo, "is_accept_order")) {
            throw Failure.status(400, "该拳手暂不接单");
        }
        JsonObject order = new JsonObject();
        order.addProperty("status", UNPAID);
        order.addProperty("confirm_status", 1);
        order.addProperty("user", caller.id);
        order.addProperty("boxer_id", boxer.id);
        order.addProperty("course", lesson.get("id").getAsInt());
        order.addProperty("course_name", string(lesson, "course_name"));
        order.addProperty("course_price", lesson.get("price").getAsInt());
        order.addProperty("course_duration", string(lesson, "duration"));
        order.addProperty("course_validity", string(lesson, "validity"));
        order.addProperty("club_id", lesson.get("club").getAsInt());
        order.addProperty("amount", lesson.get("price").getAsInt());
        order.addProperty("order_time", now());
        store.add(ORDERS, order);
        order.addProperty("order_number", "YD" + System.currentTimeMillis() + order.get("id").getAsInt());
        return view(order);
    }

    /**
     * Pays an unpaid order of the caller's ("id"): from the balance (payment_type 3) at once, the
     * order then waiting for its lesson, or answered {status, message} when the balance is too
     * small; by Alipay (1) or WeChat (2) with an unpaid payment order and what the SDK is handed.
     */
    private Object pay(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject order = one(ORDERS, call.required("id"));
        if (order.get("user").getAsInt() != caller.id || order.get("status").getAsInt() != UNPAID) {
            throw Failure.status(400, "订单无法支付");
        }
        int type = intParam(call, "payment_type");
        int amount = order.get("amount").getAsInt();
        String name = courseName(string(order, "course_name")) + "课程";
        JsonObject body = new JsonObject();
        if (type == PAY_BALANCE) {
            try {
                spendVc(caller, amount, "余额不足");
            } catch (Failure refused) {
                body.addProperty("status", "fail");
                body.addProperty("message", refused.getMessage());
                return body;
            }
            JsonObject payment = Payments.order(store, caller, "WALLET", String.valueOf(amount), name);
            payment.addProperty("status", "1");
            payment.addProperty("pay_time", now());
            order.addProperty("status", PAID);
            order.addProperty("payment_type", type);
            order.addProperty("pay_time", string(payment, "pay_time"));
            order.addProperty("out_trade_no", string(payment, "tradeNo"));
            body.addProperty("status", "success");
            body.addProperty("message", "支付成功");
            body.addProperty("payType", "WALLET");
            body.addProperty("order_id", string(payment, "tradeNo"));
            return body;
        }
        String payType = type == 2 ? "WECHAT" : "ALIPAY";
        JsonObject payment = Payments.order(store, caller, payType, String.valueOf(amount), name);
        body.addProperty("status", "waiting");
        body.addProperty("message", "待支付");
        body.addProperty("payType", payType);
        body.addProperty("order_id", string(payment, "tradeNo"));
        body.addProperty("pay_info_str", "out_trade_no=" + string(payment, "tradeNo") + "&total_amount=" + amount);
        JsonObject wechat = new JsonObject();
        wechat.addProperty("appid", "wx-standin");
        wechat.addProperty("partnerid", "standin");
        wechat.addProperty("prepayid", string(payment, "tradeNo"));
        wechat.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.addProperty("sign", "standin");
        body.add("pay_info", type == 2 ? wechat : null);
        return body;
    }

    // ======== orders

    /** The caller's orders on one side (field "user" or "boxer_id"), of one status when asked. */
    private List<JsonObject> orders(Call call, String side, User caller) {
        String status = call.param("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : store.items(ORDERS)) {
            if (caller.id == order.get(side).getAsInt() && (empty(status) || status.equals(string(order, "status")))) {
                found.add(view(order));
            }
        }
        return found;
    }

    /** One order of the path's id that the caller is on the given side of; another's is not found. */
    private JsonObject order(Call call, String side) throws Failure {
        User caller = vcCaller(call);
        JsonObject order = one(ORDERS, call.pathGroup(1));
        if (order.get(side).getAsInt() != caller.id) {
            throw Failure.status(404, "Not found.");
        }
        return order;
    }

    /** Deletes an unpaid order of the caller's (only those show a delete button). */
    private Object deleteOrder(Call call) throws Failure {
        JsonObject order = order(call, "user");
        if (order.get("status").getAsInt() != UNPAID) {
            throw Failure.status(400, "只能删除待付款的订单");
        }
        store.remove(ORDERS, order);
        return null;
    }

    private Object boxerConfirm(Call call) throws Failure {
        JsonObject order = order(call, "boxer_id");
        if (order.get("status").getAsInt() != PAID) {
            throw Failure.status(400, "订单状态已变更");
        }
        order.addProperty("confirm_status", BOXER_CONFIRMED);
        order.addProperty("boxer_confirm_time", now());
        return null;
    }

    private Object userConfirm(Call call) throws Failure {
        JsonObject order = order(call, "user");
        if (order.get("status").getAsInt() != PAID || order.get("confirm_status").getAsInt() != BOXER_CONFIRMED) {
            throw Failure.status(400, "拳手尚未确认上课");
        }
        order.addProperty("status", TO_RATE);
        order.addProperty("user_confirm_time", now());
        order.addProperty("finish_time", now());
        return null;
    }

    /**
     * Rates a lesson the caller confirmed: a comment on the boxer (score 2 to 10, text, photos),
     * and the order is done.
     */
    private Object rate(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject order = order(call, "user");
        if (order.get("status").getAsInt() != TO_RATE) {
            throw Failure.status(400, "该订单暂不能评价");
        }
        String content = call.required("content");
        int score = intParam(call, "score");
        if (score < 1) {
            throw Failure.field("score", "请给出评分");
        }
        JsonElement images = call.json().get("images");
        JsonObject comment = new JsonObject();
        comment.addProperty("boxer", string(order, "boxer_id"));
        comment.addProperty("course", string(order, "course"));
        comment.addProperty("order", order.get("id").getAsInt());
        comment.addProperty("course_name", courseName(string(order, "course_name")));
        comment.addProperty("score", score);
        comment.addProperty("content", content);
        comment.add("images", images == null ? new JsonArray() : images);
        comment.addProperty("created_time", now());
        comment.add("user", Posts.user(store, caller.id, null));
        store.add(COMMENTS, comment);
        order.addProperty("status", DONE);
        order.addProperty("comment_score", String.valueOf(score));
        order.addProperty("comment_content", content);
        order.add("comment_images", comment.get("images"));
        order.addProperty("comment_time", string(comment, "created_time"));
        return view(order);
    }

    /**
     * An order as OrderVO reads it: as stored, with the boxer, the user and the gym as they are.
     */
    private JsonObject view(JsonObject order) {
        JsonObject view = order.deepCopy();
        User boxer = store.userById(order.get("boxer_id").getAsInt());
        User user = store.userById(order.get("user").getAsInt());
        if (boxer != null) {
            view.addProperty("boxer", boxer.id);
            view.addProperty("boxer_name", boxer.boxerInfo == null ? boxer.nickName : string(boxer.boxerInfo, "real_name"));
            view.addProperty("boxer_avatar", boxer.avatar);
            view.addProperty("boxer_gender", boxer.gender != 2);
            view.addProperty("boxer_user_type", boxer.userType);
        }
        if (user != null) {
            view.addProperty("user_id", String.valueOf(user.id));
            view.addProperty("user_nickname", user.nickName);
            view.addProperty("user_avatar", user.avatar);
            view.addProperty("user_gender", user.gender != 2);
            view.addProperty("user_type", user.userType);
            view.addProperty("user_is_boxer", user.boxerInfo != null);
        }
        JsonObject club = store.item(CLUBS, string(order, "club_id"));
        if (club != null) {
            view.addProperty("club", club.get("id").getAsInt());
            view.addProperty("club_name", string(club, "name"));
            view.addProperty("club_address", string(club, "address"));
            view.addProperty("club_latitude", club.get("latitude").getAsDouble());
            view.addProperty("club_longitude", club.get("longitude").getAsDouble());
        }
        return view;
    }

    // ======== gyms

    /** Gyms of a city (the screen sends the user's located city) and whose name or address holds the search words. */
    private Object clubs(Call call) {
        String city = call.param("city");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : store.items(CLUBS)) {
            if (empty(city) || sameCity(city, string(club, "city"))) {
                found.add(club);
            }
        }
        return vcPage(search(found, call.param("search"), "name", "address"), call);
    }

    // ======== helpers

    private User boxer(String id) throws Failure {
        User boxer = store.userById(Integer.parseInt(id));
        if (boxer == null || boxer.boxerInfo == null) {
            throw Failure.status(404, "Not found.");
        }
        return boxer;
    }

    private User ownBoxer(Call call) throws Failure {
        User caller = vcCaller(call);
        if (caller.boxerInfo == null) {
            throw Failure.status(403, "请先认证为拳手身份");
        }
        return caller;
    }

    private JsonObject club(JsonObject lesson) {
        String id = string(lesson, "club");
        return id == null ? null : store.item(CLUBS, id);
    }

    /** Comments whose field (boxer, course or order) is the given id, newest first. */
    private List<JsonObject> comments(String field, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : store.items(COMMENTS)) {
            if (id.equals(string(comment, field))) {
                found.add(comment);
            }
        }
        return found;
    }

    /** Paid orders (waiting, to rate or done) whose field is the given id. */
    private int orderCount(String field, int id) {
        int count = 0;
        for (JsonObject order : store.items(ORDERS)) {
            int status = order.get("status").getAsInt();
            if (order.get(field).getAsInt() == id && status >= PAID && status <= DONE) {
                count++;
            }
        }
        return count;
    }

    /** The mean score of the comments with one decimal, "" without any. */
    private static String average(List<JsonObject> comments) {
        if (comments.isEmpty()) {
            return "";
        }
        double sum = 0;
        for (JsonObject comment : comments) {
            sum += comment.get("score").getAsInt();
        }
        return String.format(Locale.US, "%.1f", sum / comments.size());
    }

    private static String courseName(String code) {
        if ("BOXING".equalsIgnoreCase(code)) {
            return "拳击";
        }
        return "THAI_BOXING".equalsIgnoreCase(code) ? "泰拳" : code;
    }

    /** A city as the app names it, from the city list ("北京") or the located one ("北京市"). */
    private static boolean sameCity(String wanted, String city) {
        return city != null && (wanted.startsWith(city) || city.startsWith(wanted));
    }

    private static boolean bool(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
