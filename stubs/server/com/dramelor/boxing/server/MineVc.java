/*
 * Every route resolves the caller with vcCaller, then either changes that User object in place or
 * adds rows to the Store. Most profile changes are answered with ownProfile, so the app sees the
 * result at once. Certifications, recharges, withdrawals and ledger entries are found by linear
 * scans on the user or user_id field. The profile routes change only the fields the request
 * carries.
 */
package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's Mine tab: the boxer certification ("identifications", one a user, under review
 * WAITING, refused REFUSE with its reason, or APPROVED; a locked one takes no changes), the own
 * profile and its changes, the phone and the Alipay account (both confirmed with an SMS code), and
 * the wallet in fen: recharges (unpaid orders, listed in "recharge-logs"), withdrawals taken from
 * the money balance ("vc-withdrawals") and the ledger ("money-logs", kind income or expend).
 */
class MineVc extends Area {

    static final String IDENTIFICATIONS = "identifications";
    static final String RECHARGES = "recharge-logs";
    static final String WITHDRAWALS = "vc-withdrawals";
    static final String LEDGER = "money-logs";

    /** The fields of BoxerAuthParam, as the app posts and puts them. */
    private static final String[] IDENTIFICATION_FIELDS = {"real_name", "weight", "height", "identity_number",
        "mobile", "birthday", "club", "job", "title", "experience", "introduction", "honor_certificate_images",
        "is_professional_boxer", "competition_video"};

    MineVc(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/boxer/identification", VC, call -> identification(vcCaller(call), true));
        router.add("POST", "/boxer/identification", VC, this::apply);
        router.add("PUT", "/boxer/identification", VC, this::reapply);
        router.add("PUT", "/user_profile_patch", VC, this::patchProfile);
        router.add("PUT", "/user_profile", VC, this::changeDetails);
        router.add("POST", "/mobile/change", VC, this::changeMobile);
        router.add("POST", "/alipay_account", VC, this::bindAlipay);
        router.add("POST", "/(alipay|wechat)/recharge", VC, this::recharge);
        router.add("GET", "/recharge_log", VC, call -> vcPage(mine(RECHARGES, vcCaller(call), null), call));
        router.add("POST", "/withdraw", VC, this::withdraw);
        router.add("GET", "/withdraw", VC, call -> vcPage(mine(WITHDRAWALS, vcCaller(call), null), call));
        router.add("GET", "/money_change_log", VC, call -> vcPage(mine(LEDGER, vcCaller(call), call.param("keyword")), call));
    }

    /**
     * The caller's own profile (PersonalInfoResult): the account's fields, the follow counts and,
     * once a certification was applied for, its details as boxer_info.
     */
    static JsonObject ownProfile(Store store, User user) {
        JsonObject view = Accounts.profile(user);
        view.addProperty("following_count", store.markedBy(People.FOLLOW, user.id).size());
        view.addProperty("followers_count", store.markers(People.FOLLOW, String.valueOf(user.id)).size());
        for (JsonObject item : store.items(IDENTIFICATIONS)) {
            if (user.id == item.get("user").getAsInt()) {
                JsonObject info = item.deepCopy();
                info.addProperty("is_accept_order", "APPROVED".equals(string(item, "authentication_state")));
                view.add("boxer_info", info);
            }
        }
        return view;
    }

    // ======== boxer certification

    private JsonObject identification(User caller, boolean required) throws Failure {
        for (JsonObject item : store.items(IDENTIFICATIONS)) {
            if (caller.id == item.get("user").getAsInt()) {
                return item;
            }
        }
        if (required) {
            throw Failure.status(404, "Not found.");
        }
        return null;
    }

    private Object apply(Call call) throws Failure {
        User caller = vcCaller(call);
        if (identification(caller, false) != null) {
            throw Failure.status(400, "您已提交过拳手认证");
        }
        call.required("real_name");
        call.required("identity_number");
        JsonObject item = copy(call, new JsonObject());
        item.addProperty("user", caller.id);
        item.addProperty("created_time", now());
        item.addProperty("is_locked", false);
        item.add("allowed_course", new JsonArray());
        return store.add(IDENTIFICATIONS, review(item, caller));
    }

    /** A changed certification goes back to review; a locked one is refused. */
    private Object reapply(Call call) throws Failure {
        User caller = vcCaller(call);
        JsonObject item = identification(caller, true);
        if (item.get("is_locked").getAsBoolean()) {
            throw Failure.status(400, "认证信息已锁定，暂不能修改");
        }
        call.required("real_name");
        return review(copy(call, item), caller);
    }

    private static JsonObject copy(Call call, JsonObject item) {
        for (String field : IDENTIFICATION_FIELDS) {
            JsonElement value = call.json().get(field);
            if (value != null) {
                item.add(field, value);
            }
        }
        return item;
    }

    private static JsonObject review(JsonObject item, User caller) {
        item.add("refuse_reason", JsonNull.INSTANCE);
        item.addProperty("updated_time", now());
        item.addProperty("authentication_state", "WAITING");
        caller.boxerStatus = "WAITING";
        return item;
    }

    // ======== profile

    /** Nickname, bio, address, avatar and gender: the fields the request carries. */
    private Object patchProfile(Call call) throws Failure {
        User caller = vcCaller(call);
        String nickName = call.param("nick_name");
        if (nickName != null && empty(nickName)) {
            throw Failure.field("nick_name", "昵称不能为空");
        }
        caller.nickName = nickName != null ? nickName : caller.nickName;
        caller.signature = call.param("bio") != null ? call.param("bio") : caller.signature;
        caller.address = call.param("address") != null ? call.param("address") : caller.address;
        caller.avatar = call.param("avatar") != null ? call.param("avatar") : caller.avatar;
        if (call.param("gender") != null) {
            caller.gender = Boolean.parseBoolean(call.param("gender")) ? 1 : 2;
        }
        return ownProfile(store, caller);
    }

    /** The personal details: name, nation, birthday (year-month-day), height, weight, profession. */
    private Object changeDetails(Call call) throws Failure {
        User caller = vcCaller(call);
        String birthday = call.param("birthday");
        if (!empty(birthday)) {
            try {
                caller.birthday = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(birthday).getTime();
            } catch (ParseException e) {
                throw Failure.field("birthday", "日期格式不正确");
            }
        }
        caller.name = call.param("name") != null ? call.param("name") : caller.name;
        caller.nation = call.param("nation") != null ? call.param("nation") : caller.nation;
        caller.height = call.param("height") != null ? call.param("height") : caller.height;
        caller.weight = call.param("weight") != null ? call.param("weight") : caller.weight;
        caller.profession = call.param("profession") != null ? call.param("profession") : caller.profession;
        return ownProfile(store, caller);
    }

    /** A new phone, with the SMS code sent to it; another account's phone is refused. */
    private Object changeMobile(Call call) throws Failure {
        User caller = vcCaller(call);
        String mobile = call.required("mobile");
        User owner = store.userByPhone(mobile);
        if (owner != null && owner.id != caller.id) {
            throw Failure.field("mobile", "该手机号已注册");
        }
        if (!store.useSmsCode(mobile, call.param("verify_code"))) {
            throw Failure.field("verify_code", "验证码错误");
        }
        caller.phone = mobile;
        return ownProfile(store, caller);
    }

    /** The Alipay account for withdrawals, with the SMS code sent to the account's phone. */
    private Object bindAlipay(Call call) throws Failure {
        User caller = vcCaller(call);
        String account = call.required("alipay_account");
        if (caller.phone == null || !store.useSmsCode(caller.phone, call.param("verify_code"))) {
            throw Failure.field("verify_code", "验证码错误");
        }
        caller.alipayAccount = account;
        return new JsonObject();
    }

    // ======== wallet

    /**
     * A recharge order for the amount in fen, as ReChargeResult reads it; it stays unpaid, so the
     * balance does not move, and the recharge log lists it as unpaid.
     */
    private Object recharge(Call call) throws Failure {
        User caller = vcCaller(call);
        int amount = intParam(call, "amount");
        if (amount <= 0) {
            throw Failure.field("amount", "金额不正确");
        }
        String payType = call.pathGroup(1).toUpperCase(Locale.US);
        JsonObject order = Payments.order(store, caller, payType, String.valueOf(amount), "钱包充值");
        String tradeNo = string(order, "tradeNo");
        JsonObject log = new JsonObject();
        log.addProperty("user_id", caller.id);
        log.addProperty("amount", amount);
        log.addProperty("out_trade_no", tradeNo);
        log.addProperty("status", "未支付");
        log.addProperty("order_time", now());
        store.add(RECHARGES, log);

        JsonObject body = new JsonObject();
        body.addProperty("payType", payType);
        body.addProperty("order_id", tradeNo);
        if ("WECHAT".equals(payType)) {
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("appid", "wx-stand-in");
            payInfo.addProperty("partnerid", "stand-in");
            payInfo.addProperty("prepayid", tradeNo);
            payInfo.addProperty("noncestr", tradeNo);
            payInfo.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // appid, partnerid and sign are fixed words, and prepayid and noncestr are the trade
            // number rather than a prepay order from WeChat Pay, so the WeChat SDK cannot complete
            // a payment with them.
            payInfo.addProperty("sign", "unsigned");
            body.add("pay_info", payInfo);
        } else {
            // The order string carries only the trade number and the amount, with no sign, unlike
            // the signed order string the Alipay SDK is given, so no Alipay payment completes.
            body.addProperty("pay_info_str", "out_trade_no=" + tradeNo + "&total_amount=" + yuan(amount));
        }
        return body;
    }

    /** Takes the amount (fen) from the money balance to the bound Alipay account. */
    private Object withdraw(Call call) throws Failure {
        User caller = vcCaller(call);
        if (empty(caller.alipayAccount)) {
            throw Failure.status(400, "请先绑定支付宝账号");
        }
        int amount = intParam(call, "amount");
        spendVc(caller, amount, "余额不足");
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("user_id", caller.id);
        withdrawal.addProperty("amount", amount);
        // The withdrawal is only recorded with status 审核中, which no code in this class moves on;
        // no money is sent to the Alipay account.
        withdrawal.addProperty("status", "审核中");
        withdrawal.addProperty("created_time", now());
        store.add(WITHDRAWALS, withdrawal);
        withdrawal.addProperty("order_number", "W" + System.currentTimeMillis() + withdrawal.get("id").getAsInt());

        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", caller.id);
        entry.addProperty("kind", "expend");
        entry.addProperty("change_amount", "-" + yuan(amount));
        entry.addProperty("change_type", "提现");
        entry.addProperty("created_time", now());
        store.add(LEDGER, entry);
        return withdrawal;
    }

    /** The user's items of a collection, of one kind when a kind is given. */
    private List<JsonObject> mine(String collection, User user, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.items(collection)) {
            if (user.id == item.get("user_id").getAsInt() && (empty(kind) || kind.equals(string(item, "kind")))) {
                found.add(item);
            }
        }
        return found;
    }

    private static String yuan(int fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
