package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's money routes that several jobs share: the balance and the status of a payment
 * order. Orders (a recharge, a lesson, a video unlock) are made by their own routes with
 * order(...), kept in the "pay-orders" collection, and stay unpaid: no payment service answers
 * here, so their status is "0" unless a test marks one paid in the store.
 */
class Payments extends Area {

    static final String ORDERS = "pay-orders";

    Payments(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/money_balance", VC, call -> {
            JsonObject body = new JsonObject();
            body.addProperty("result", vcCaller(call).moneyBalance);
            return body;
        });
        router.add("GET", "/pay_status", VC, this::status);
    }

    /**
     * A new unpaid order of the caller's, as PayStatusVO reads it; its tradeNo is the order_id the
     * app asks /pay_status about.
     */
    static JsonObject order(Store store, User caller, String payType, String amount, String name) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", caller.id);
        order.addProperty("pay_type", payType);
        order.addProperty("amount", amount);
        order.addProperty("status", "0");
        order.addProperty("name", name);
        order.addProperty("pay_time", (String) null);
        store.add(ORDERS, order);
        order.addProperty("tradeNo", "T" + System.currentTimeMillis() + order.get("id").getAsInt());
        return order;
    }

    private Object status(Call call) throws Failure {
        User caller = vcCaller(call);
        String orderId = call.required("order_id");
        for (JsonObject order : store.items(ORDERS)) {
            if (orderId.equals(string(order, "tradeNo")) && caller.id == order.get("user_id").getAsInt()) {
                JsonObject body = new JsonObject();
                body.add("result", order);
                return body;
            }
        }
        throw Failure.status(404, "Not found.");
    }
}
