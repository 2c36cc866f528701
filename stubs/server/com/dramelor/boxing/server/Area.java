package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * What the routes of one area (accounts, articles, videos ...) share: the caller of a request in
 * either world, and the few operations the routes are made of: list (filter and page), get one,
 * create, change or delete one's own, toggle, and move coins. Items are JSON objects in the
 * shape the app's result classes read, kept in the Store's collections.
 */
abstract class Area {

    /** TT codes the screens tell apart: 401 asks for a new login. */
    static final String CODE_NEED_LOGIN = "401";
    static final String CODE_REFUSED = "1";
    /** The VC world's page size (its lists page by "page" alone). */
    static final int VC_PAGE_SIZE = 10;

    final Store store;

    Area(Store store) {
        this.store = store;
    }

    abstract void addRoutes(Router router);

    // ======== callers

    /**
     * The caller of a TT request: its session (cookie or token), else the uid every TT request
     * carries in baseParam (the Volley services send no cookie).
     */
    User ttCaller(Call call) throws Failure {
        User user = ttCallerOrNull(call);
        if (user == null) {
            throw Failure.of(CODE_NEED_LOGIN, "请先登录");
        }
        return user;
    }

    User ttCallerOrNull(Call call) {
        User user = store.sessionUser(call.token());
        if (user == null) {
            int uid = intParam(call, "uid");
            user = uid == 0 ? null : store.userById(uid);
        }
        return user;
    }

    User vcCaller(Call call) throws Failure {
        User user = store.sessionUser(call.token());
        if (user == null) {
            throw Failure.notLoggedIn();
        }
        return user;
    }

    // ======== list

    /**
     * The items of a collection whose fields equal the request's parameters of the same names,
     * for each of the named fields the request carries (a parameter left out or empty filters
     * nothing).
     */
    List<JsonObject> filter(String collection, Call call, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.items(collection)) {
            boolean keep = true;
            for (String field : fields) {
                String wanted = call.param(field);
                if (!empty(wanted) && !wanted.equals(string(item, field))) {
                    keep = false;
                }
            }
            if (keep) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Items whose named text fields contain the keyword (all items for an empty keyword).
     */
    static List<JsonObject> search(List<JsonObject> items, String keyword, String... fields) {
        if (empty(keyword)) {
            return items;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            for (String field : fields) {
                String text = string(item, field);
                if (text != null && text.contains(keyword.trim())) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * A TT page: the items of page "page" (from 1) of "pageSize" under listKey, with the paging
     * fields the TT result classes read.
     */
    static JsonObject ttPage(List<JsonObject> items, Call call, String listKey) {
        int page = Math.max(1, intParam(call, "page"));
        int size = intParam(call, "pageSize") > 0 ? intParam(call, "pageSize") : 10;
        int maxPage = Math.max(1, (items.size() + size - 1) / size);
        JsonObject body = new JsonObject();
        body.add(listKey, slice(items, (page - 1) * size, size));
        body.addProperty("page", page);
        body.addProperty("pageSize", size);
        body.addProperty("count", items.size());
        body.addProperty("maxPage", maxPage);
        body.addProperty("hasPreviousPage", page > 1);
        body.addProperty("hasNextPage", page < maxPage);
        return body;
    }

    /**
     * A VC page as the app's list results read it: {results, next, previous, page, count}, with
     * next and previous as flags (the result classes hold them as booleans).
     */
    static JsonObject vcPage(List<JsonObject> items, Call call) {
        int page = Math.max(1, intParam(call, "page"));
        JsonObject body = new JsonObject();
        body.add("results", slice(items, (page - 1) * VC_PAGE_SIZE, VC_PAGE_SIZE));
        body.addProperty("next", page * VC_PAGE_SIZE < items.size());
        body.addProperty("previous", page > 1);
        body.addProperty("page", page);
        body.addProperty("count", items.size());
        return body;
    }

    static JsonArray array(List<JsonObject> items) {
        return slice(items, 0, items.size());
    }

    private static JsonArray slice(List<JsonObject> items, int from, int size) {
        JsonArray array = new JsonArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            array.add(items.get(i));
        }
        return array;
    }

    // ======== one item

    /**
     * One item by its "id"; an unknown id is refused (TT code 1, VC status 404).
     */
    JsonObject one(String collection, String id) throws Failure {
        JsonObject item = store.item(collection, id);
        if (item == null) {
            throw Failure.of(CODE_REFUSED, "内容不存在").withStatus(404);
        }
        return item;
    }

    /**
     * A new item of the posted fields (those of the request that are named), with a new id, the
     * owner's id under ownerField and the time under timeField (milliseconds; null names skip).
     */
    JsonObject create(String collection, Call call, User owner, String ownerField, String timeField, String... fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            JsonElement value = call.json().get(field);
            if (value != null) {
                item.add(field, value);
            } else if (call.param(field) != null) {
                item.addProperty(field, call.param(field));
            }
        }
        if (ownerField != null && owner != null) {
            item.addProperty(ownerField, owner.id);
        }
        if (timeField != null) {
            item.addProperty(timeField, System.currentTimeMillis());
        }
        return store.add(collection, item);
    }

    /**
     * Copies the named fields the request carries onto one's own item; another's is refused.
     */
    JsonObject change(String collection, String id, Call call, User caller, String ownerField, String... fields)
            throws Failure {
        JsonObject item = own(collection, id, caller, ownerField);
        for (String field : fields) {
            if (call.param(field) != null) {
                item.addProperty(field, call.param(field));
            }
        }
        return item;
    }

    /**
     * Deletes one's own item; another's is refused.
     */
    void delete(String collection, String id, User caller, String ownerField) throws Failure {
        store.remove(collection, own(collection, id, caller, ownerField));
    }

    private JsonObject own(String collection, String id, User caller, String ownerField) throws Failure {
        JsonObject item = one(collection, id);
        if (!String.valueOf(caller.id).equals(string(item, ownerField))) {
            throw Failure.of(CODE_REFUSED, "只能修改自己的内容").withStatus(403);
        }
        return item;
    }

    // ======== toggle

    /**
     * Turns the user's mark of one kind (like, follow, bookmark, block) on the key on or off,
     * moving the item's count field by one when an item and a count field are given. Answers
     * whether the mark is now on.
     */
    boolean toggle(String kind, User user, String key, boolean on, JsonObject item, String countField) {
        boolean changed = store.mark(kind, user.id, key, on);
        if (changed && item != null && countField != null) {
            int count = item.has(countField) && !item.get(countField).isJsonNull() ? item.get(countField).getAsInt() : 0;
            item.addProperty(countField, Math.max(0, count + (on ? 1 : -1)));
        }
        return on;
    }

    // ======== coins

    /**
     * Takes coins from the user's TT balance; a balance too small is refused with the given code.
     */
    static void spend(User user, int amount, String tooLittleCode, String message) throws Failure {
        if (amount <= 0) {
            throw Failure.of(CODE_REFUSED, "金额不正确");
        }
        synchronized (user) {
            if (user.balance < amount) {
                throw Failure.of(tooLittleCode, message).withStatus(400);
            }
            user.balance -= amount;
        }
    }

    /**
     * Takes money from the user's VC balance (money_balance); a balance too small is refused.
     */
    static void spendVc(User user, int amount, String message) throws Failure {
        if (amount <= 0) {
            throw Failure.field("amount", "金额不正确");
        }
        synchronized (user) {
            if (user.moneyBalance < amount) {
                throw Failure.status(400, message);
            }
            user.moneyBalance -= amount;
        }
    }

    // ======== web pages

    /**
     * A page of the app's web views (wshare/...): the title, the pictures (paths served here,
     * comma-separated as the seed's photo lists are) and a paragraph per line.
     */
    static Router.Raw page(String title, String pictures, String... lines) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (String picture : empty(pictures) ? new String[0] : pictures.split(",")) {
            html.append("<img src=\"").append(picture).append("\" style=\"width:100%\">");
        }
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return new Router.Raw("text/html; charset=utf-8",
                html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ======== helpers

    static int intParam(Call call, String name) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double doubleParam(Call call, String name) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null
                : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String emptyToNull(String value) {
        return empty(value) ? null : value;
    }
}
