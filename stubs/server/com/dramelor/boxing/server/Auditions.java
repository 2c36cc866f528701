package com.dramelor.boxing.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dramelor.boxing.server.Router.Envelope.TT;
import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's auditions (applymatch/**): the auditions open for sign-up ("auditions": each with
 * its notice, age limits, provinces, fees in fen and its male and female groups of weight classes),
 * the applications made ("audition-applies", newest first) and the fee, whose order stays unpaid.
 * The TT routes take the TT calls (a POST's JSON carries baseParam, a GET comes without the VC
 * world's deviceId header); the VC matchs copy calls the same paths and is answered with bare bodies.
 */
class Auditions extends Area {

    static final String AUDITIONS = "auditions";
    static final String APPLIES = "audition-applies";
    /** An application's status until its fee is paid (RecorderItemVO shows it as failed). */
    private static final String UNPAID = "PAY_FAILED";

    private static final String[] FORM_FIELDS = {"userName", "nickName", "identityNumber", "mobile", "male", "birthday",
            "nation", "height", "weight", "boxingHouse", "martialArts", "job", "personal", "province", "photo1", "photo2",
            "photo3", "applyItemId"};

    Auditions(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/apply/applies", TT, this::list, Call::isTt);
        router.add("GET", "/apply/apply-detail/([^/]+)", TT, call -> one(AUDITIONS, call.pathGroup(1)), call -> !call.isVc());
        router.add("POST", "/apply/boxer", TT, this::apply, Call::isTt);
        router.add("POST", "/apply/pay", TT, this::pay, Call::isTt);
        router.add("POST", "/apply/my-apply", TT, call -> page(mine(caller(call)), call), Call::isTt);
        router.add("GET", "/apply/user-apply/detail/([^/]+)", TT, this::record, call -> !call.isVc());
        router.add("POST", "/apply/applies", VC, this::list);
        router.add("GET", "/apply/apply-detail/([^/]+)", VC, call -> one(AUDITIONS, call.pathGroup(1)));
        router.add("POST", "/apply/boxer", VC, this::apply);
        router.add("POST", "/apply/pay", VC, this::pay);
        router.add("POST", "/apply/my-apply", VC, call -> page(mine(caller(call)), call));
        router.add("GET", "/apply/user-apply/detail/([^/]+)", VC, this::record);
    }

    /** The caller in either world (a VC call without a session is refused as the VC world refuses it). */
    private User caller(Call call) throws Failure {
        return call.isVc() ? vcCaller(call) : ttCaller(call);
    }

    /** The auditions, each with whether the caller applied and the caller's application id. */
    private Object list(Call call) {
        User caller = ttCallerOrNull(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject audition : store.items(AUDITIONS)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"applyId", "name", "picture", "startTime", "endTime"}) {
                row.add(field, audition.get(field));
            }
            JsonObject applied = null;
            for (JsonObject application : caller == null ? new ArrayList<JsonObject>() : mine(caller)) {
                if (string(audition, "applyId").equals(string(application, "applyId"))) {
                    applied = application;
                    break;
                }
            }
            row.addProperty("applied", applied != null);
            row.addProperty("userApplyId", applied == null ? null : string(applied, "id"));
            rows.add(row);
        }
        return page(rows, call);
    }

    /**
     * An application to the audition whose group applyTypeId names, with the form's fields and the
     * fee for the applicant's gender; answers its id and time.
     */
    private Object apply(Call call) throws Failure {
        User caller = caller(call);
        String typeId = call.param("applyTypeId");
        boolean male = Boolean.parseBoolean(call.param("male"));
        for (JsonObject audition : store.items(AUDITIONS)) {
            for (JsonElement group : audition.getAsJsonArray(male ? "male" : "female")) {
                JsonObject type = group.getAsJsonObject();
                if (type.get("applyTypeId").getAsString().equals(typeId)) {
                    JsonObject application = new JsonObject();
                    application.addProperty("uid", caller.id);
                    for (String field : new String[]{"applyId", "name", "picture"}) {
                        application.add(field, audition.get(field));
                    }
                    for (String field : FORM_FIELDS) {
                        JsonElement value = call.json().get(field);
                        if (value != null) {
                            application.add(field, value);
                        }
                    }
                    application.add("applyItemName", type.get("name"));
                    for (JsonElement weight : type.getAsJsonArray("item")) {
                        if (string(weight.getAsJsonObject(), "applyItemId").equals(call.param("applyItemId"))) {
                            application.add("weightLower", weight.getAsJsonObject().get("weightLower"));
                            application.add("weightUpper", weight.getAsJsonObject().get("weightUpper"));
                        }
                    }
                    application.add("payMoney", audition.get(male ? "maleApplyAmount" : "femaleApplyAmount"));
                    application.addProperty("status", UNPAID);
                    String now = now();
                    application.addProperty("createdTime", now);
                    application.addProperty("updatedTime", now);
                    store.add(APPLIES, application);

                    JsonObject body = new JsonObject();
                    body.addProperty("userApplyId", string(application, "id"));
                    body.addProperty("createdTime", now);
                    return body;
                }
            }
        }
        throw Failure.of(CODE_REFUSED, "报名项目不存在");
    }

    /** An unpaid order for the fee of one's own application; its trade number goes on the record. */
    private Object pay(Call call) throws Failure {
        User caller = caller(call);
        JsonObject application = own(caller, call.param("userApplyId"));
        String payType = call.param("payType");
        JsonObject order = Payments.order(store, caller, payType, string(application, "payMoney"), string(application, "name"));
        application.add("tradeNo", order.get("tradeNo"));
        application.addProperty("updatedTime", now());

        JsonObject body = new JsonObject();
        body.add("tradeNo", order.get("tradeNo"));
        // The WeChat sign fields here are filler: prepayid, noncestr and sign all carry the trade
        // number, and appid and partnerid are fixed. A real server gets the prepay id from WeChat
        // Pay and signs these fields with the merchant key.
        if ("WECHAT".equals(payType)) {
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "wx-boxing");
            sign.addProperty("partnerid", "boxing");
            sign.addProperty("prepayid", order.get("tradeNo").getAsString());
            sign.addProperty("noncestr", order.get("tradeNo").getAsString());
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sign.addProperty("packageStr", "Sign=WXPay");
            sign.addProperty("sign", order.get("tradeNo").getAsString());
            body.add("tenpayAppSignInfo", sign);
        } else {
            // The Alipay string holds only the trade number and the fee and carries no sign,
            // unlike a real Alipay app order string, which includes a signature over its fields.
            body.addProperty("alipaySignature", "out_trade_no=" + order.get("tradeNo").getAsString()
                    + "&total_fee=" + string(application, "payMoney"));
        }
        return body;
    }

    /** One of the caller's own applications. */
    private Object record(Call call) throws Failure {
        return own(caller(call), call.pathGroup(1));
    }

    private JsonObject own(User caller, String id) throws Failure {
        JsonObject application = one(APPLIES, id);
        if (application.get("uid").getAsInt() != caller.id) {
            throw Failure.of(CODE_REFUSED, "报名记录不存在");
        }
        return application;
    }

    private List<JsonObject> mine(User caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject application : store.items(APPLIES)) {
            if (application.get("uid").getAsInt() == caller.id) {
                found.add(application);
            }
        }
        return found;
    }

    /** The audition lists page by "pageNo" (from 1), under "records". */
    private static JsonObject page(List<JsonObject> items, Call call) {
        call.params.put("page", String.valueOf(intParam(call, "pageNo")));
        return ttPage(items, call, "records");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
