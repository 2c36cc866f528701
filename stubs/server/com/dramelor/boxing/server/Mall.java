/*
 * Lists go through page, which maps the mall's pageNo onto the page parameter that ttPage reads
 * and drops the paging fields the mall does not use. exchange checks the count and the consignee
 * before spend takes the coins, so a request refused by those checks leaves the coins, the
 * consignee and the records untouched.
 */
package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT points mall (ui/component/shoppingmall): products ("products": productId, name,
 * description, point, thumbImageUrl, carouselImage, detailImage), the caller's consignee
 * ("consignees"), exchanges paid with the coins of the wallet balance, which the mall compares
 * with a product's points, and the exchange records ("exchanges").
 */
class Mall extends Area {

    static final String PRODUCTS = "products";
    static final String CONSIGNEES = "consignees";
    static final String EXCHANGES = "exchanges";

    Mall(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/product/product-list", TT, call -> page(store.items(PRODUCTS), call));
        router.add("POST", "/product/product-detail", TT, call -> product(call.param("productId")));
        router.add("POST", "/product/consignee", TT, call -> consignee(ttCaller(call)));
        router.add("POST", "/product/exchange", TT, this::exchange);
        router.add("POST", "/product/product-exchange", TT, call -> page(Wallet.own(store, EXCHANGES, ttCaller(call)), call));
    }

    /** A page of the mall's lists: "pageNo" from 1, as {records, page, pageSize, hasNextPage}. */
    private static JsonObject page(List<JsonObject> items, Call call) {
        call.params.put("page", call.param("pageNo"));
        JsonObject page = ttPage(items, call, "records");
        page.remove("count");
        page.remove("maxPage");
        page.remove("hasPreviousPage");
        return page;
    }

    private JsonObject product(String productId) throws Failure {
        for (JsonObject product : store.items(PRODUCTS)) {
            if (string(product, "productId").equals(productId)) {
                return product;
            }
        }
        throw Failure.of(CODE_REFUSED, "商品不存在");
    }

    /** The caller's consignee, empty fields until a first exchange keeps one. */
    private JsonObject consignee(User caller) {
        List<JsonObject> mine = Wallet.own(store, CONSIGNEES, caller);
        if (!mine.isEmpty()) {
            return mine.get(0);
        }
        JsonObject none = new JsonObject();
        none.addProperty("consignee", (String) null);
        none.addProperty("mobile", (String) null);
        none.addProperty("address", (String) null);
        return none;
    }

    /**
     * Takes num times the product's points from the caller's coins (too few are refused), keeps
     * the record and the consignee for the next exchange, and adds the bill.
     */
    private Object exchange(Call call) throws Failure {
        User caller = ttCaller(call);
        JsonObject product = product(call.param("productId"));
        int num = intParam(call, "num");
        if (num <= 0) {
            throw Failure.of(CODE_REFUSED, "兑换数量不正确");
        }
        if (empty(call.param("consignee")) || empty(call.param("mobile")) || empty(call.param("address"))) {
            throw Failure.of(CODE_REFUSED, "请填写收货信息");
        }
        int total = product.get("point").getAsInt() * num;
        spend(caller, total, CODE_REFUSED, "拳豆不足");
        JsonObject consignee = consignee(caller);
        if (!consignee.has("id")) {
            consignee.addProperty("uid", caller.id);
            store.add(CONSIGNEES, consignee);
        }
        for (String field : new String[]{"consignee", "mobile", "address"}) {
            consignee.addProperty(field, call.param(field));
        }
        JsonObject record = create(EXCHANGES, call, caller, "uid", null,
                "productId", "num", "consignee", "mobile", "address", "remark");
        for (String field : new String[]{"name", "description", "thumbImageUrl", "point"}) {
            record.add(field, product.get(field));
        }
        record.addProperty("productExchangeId", record.get("id").getAsInt());
        record.addProperty("totalPoint", total);
        record.addProperty("status", "expressing");
        record.addProperty("active", true);
        record.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        Wallet.flow(store, caller, "兑换" + string(product, "name"), Wallet.FLOW_OUT, total);
        return record;
    }
}
