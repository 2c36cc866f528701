package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT wallet (ui/component/myfund): the bill history ("wallet-flows": memo, createTime, type
 * 1 in / 2 out, money), recharges (unpaid orders of "pay-orders"), the payout accounts
 * ("payout-accounts") and withdrawals ("withdrawals"), which take coins from the balance at once
 * and stay pending until the money is paid out.
 */
class Wallet extends Area {

    static final String FLOWS = "wallet-flows";
    static final String ACCOUNTS = "payout-accounts";
    static final String WITHDRAWALS = "withdrawals";
    /** The bill history's batch: the app asks from an offset ("start") until a batch comes back empty. */
    private static final int FLOW_BATCH = 10;
    /** Flow types: 1 money in, 2 money out (the app's type 0 asks for both). */
    static final int FLOW_IN = 1;
    static final int FLOW_OUT = 2;
    static final String PENDING = "pending";
    /** How long a withdrawal takes to reach the account (shown as the expected time). */
    private static final long PAYOUT_DELAY = 2L * 24 * 60 * 60 * 1000;

    Wallet(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/user/walletFlow", TT, this::flows);
        router.add("POST", "/system/recharge", TT, this::recharge);
        router.add("POST", "/system/recharge/query", TT, this::rechargeQuery);
        router.add("POST", "/extract/account/getAccountList", TT, call -> list(own(store, ACCOUNTS, ttCaller(call))));
        router.add("POST", "/extract/account/bind", TT, this::bind);
        router.add("POST", "/extract/account/update", TT, this::update);
        router.add("POST", "/extract/alipay/apply", TT, this::withdraw);
        router.add("POST", "/extract/recordList", TT, call -> list(pending(ttCaller(call))));
    }

    /** One batch of the caller's bills from the offset "start", of one type (0: all). */
    private Object flows(Call call) throws Failure {
        int type = intParam(call, "type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject flow : own(store, FLOWS, ttCaller(call))) {
            if (type == 0 || type == flow.get("type").getAsInt()) {
                found.add(flow);
            }
        }
        int start = Math.max(0, intParam(call, "start"));
        return list(found.subList(Math.min(start, found.size()), Math.min(start + FLOW_BATCH, found.size())));
    }

    /**
     * A recharge order for the pay type's SDK; it stays unpaid (no payment service answers here),
     * so the balance does not move.
     */
    private Object recharge(Call call) throws Failure {
        User caller = ttCaller(call);
        String payType = call.param("payType");
        if (!"ALIPAY".equals(payType) && !"WECHAT".equals(payType)) {
            throw Failure.of(CODE_REFUSED, "不支持的支付方式");
        }
        if (intParam(call, "money") <= 0) {
            throw Failure.of(CODE_REFUSED, "充值金额不正确");
        }
        JsonObject order = Payments.order(store, caller, payType, call.param("money"), "拳豆充值");
        String tradeNo = string(order, "tradeNo");
        JsonObject answer = new JsonObject();
        answer.addProperty("tradeNo", tradeNo);
        answer.addProperty("payType", payType);
        if ("ALIPAY".equals(payType)) {
            answer.addProperty("alipaySignature", "out_trade_no=\"" + tradeNo + "\"&total_fee=\"" + call.param("money") + "\"");
        } else {
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "YOUR_WX_APP_ID");
            sign.addProperty("partnerid", "boxing");
            sign.addProperty("prepayid", tradeNo);
            sign.addProperty("noncestr", tradeNo);
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sign.addProperty("packageStr", "Sign=WXPay");
            sign.addProperty("sign", tradeNo);
            answer.add("tenpayAppSignInfo", sign);
        }
        return answer;
    }

    /** The state of one's recharge order: refused until the order is paid. */
    private Object rechargeQuery(Call call) throws Failure {
        User caller = ttCaller(call);
        for (JsonObject order : store.items(Payments.ORDERS)) {
            if (string(order, "tradeNo").equals(call.param("outTradeNo")) && caller.id == order.get("user_id").getAsInt()) {
                if (!"1".equals(string(order, "status"))) {
                    throw Failure.of(CODE_REFUSED, "订单未支付");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("currentBalance", caller.balance);
                return answer;
            }
        }
        throw Failure.of(CODE_REFUSED, "订单不存在");
    }

    private Object bind(Call call) throws Failure {
        User caller = ttCaller(call);
        if (empty(call.param("accountName")) || empty(call.param("extractAccount"))) {
            throw Failure.of(CODE_REFUSED, "请输入账户和姓名");
        }
        return create(ACCOUNTS, call, caller, "uid", "createTime", "type", "accountName", "extractAccount", "showAccount");
    }

    /** Replaces the account the caller withdraws to (the first of the list, as the app shows it). */
    private Object update(Call call) throws Failure {
        User caller = ttCaller(call);
        List<JsonObject> accounts = own(store, ACCOUNTS, caller);
        if (accounts.isEmpty()) {
            throw Failure.of(CODE_REFUSED, "请先绑定账户");
        }
        if (empty(call.param("accountName")) || empty(call.param("extractAccount"))) {
            throw Failure.of(CODE_REFUSED, "请输入账户和姓名");
        }
        return change(ACCOUNTS, string(accounts.get(0), "id"), call, caller, "uid",
                "type", "accountName", "extractAccount", "showAccount");
    }

    /**
     * Takes the amount from the balance (more than the balance is refused) and keeps a pending
     * withdrawal to one's own account, with its bill.
     */
    private Object withdraw(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject account = null;
        for (JsonObject mine : own(store, ACCOUNTS, caller)) {
            if (string(mine, "id").equals(call.param("accountId"))) {
                account = mine;
            }
        }
        if (account == null) {
            throw Failure.of(CODE_REFUSED, "请先绑定提现账户");
        }
        int money = intParam(call, "money");
        spend(caller, money, CODE_REFUSED, "余额不足，可提现" + caller.balance);
        long now = System.currentTimeMillis();
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("uid", caller.id);
        withdrawal.addProperty("money", String.valueOf(money));
        withdrawal.addProperty("createTime", now);
        withdrawal.addProperty("confirmTime", now + PAYOUT_DELAY);
        withdrawal.addProperty("account", string(account, "showAccount") != null ? string(account, "showAccount")
                : string(account, "extractAccount"));
        withdrawal.addProperty("status", PENDING);
        store.add(WITHDRAWALS, withdrawal);
        flow(store, caller, "提现", FLOW_OUT, money);
        return null;
    }

    /** Adds a bill to the user's history. */
    static void flow(Store store, User user, String memo, int type, int money) {
        JsonObject flow = new JsonObject();
        flow.addProperty("uid", user.id);
        flow.addProperty("memo", memo);
        flow.addProperty("createTime", System.currentTimeMillis());
        flow.addProperty("type", type);
        flow.addProperty("money", String.valueOf(money));
        store.add(FLOWS, flow);
    }

    private List<JsonObject> pending(User caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject withdrawal : own(store, WITHDRAWALS, caller)) {
            if (PENDING.equals(string(withdrawal, "status"))) {
                found.add(withdrawal);
            }
        }
        return found;
    }

    /** The items of a collection whose "uid" is the user's, newest first. */
    static List<JsonObject> own(Store store, String collection, User user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.items(collection)) {
            if (String.valueOf(user.id).equals(string(item, "uid"))) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonObject body = new JsonObject();
        body.add("list", array(items));
        return body;
    }
}
