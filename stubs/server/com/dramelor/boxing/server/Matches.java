/*
 * The list routes hand their rows to Articles.fromStart for paging. bouts walks the event's bouts
 * once, gathering every group and day in first-seen order for the filters. Along the way it keeps
 * only the bouts that match the matchType and matchTime asked for, where an empty value matches
 * all. Days are formatted in the process's default time zone.
 */
package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.dramelor.boxing.server.Router.Envelope.RAW;
import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's match routes (match/*, officialMatch/*): the big matches of the home carousel
 * ("big-matches", whose id is the event type), the events of a type ("match-events"), the bouts
 * of an event ("official-matches", eventId = the event's id) with their groups and match days as
 * filters, a bout's web page (wshare/officialMatch/{id}/{uid}) and comments
 * ("official-match-comments"), and the bout a match article is about (the article's "oid").
 */
class Matches extends Area {

    static final String OFFICIAL_MATCHES = "official-matches";
    static final String COMMENTS = "official-match-comments";
    private static final String DAY = "yyyy-MM-dd";

    Matches(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/match/bigMatchList", TT, call -> Articles.body("matchList",
                Articles.fromStart(store.items("big-matches"), call)));
        router.add("POST", "/match/list", TT, call -> Articles.body("matchList",
                Articles.fromStart(filter("match-events", call, "type"), call)));
        router.add("POST", "/officialMatch/officialMatchIdByAid", TT, call -> {
            String oid = string(one(Articles.ARTICLES, call.required("aid")), "oid");
            if (oid == null) {
                throw Failure.of(CODE_REFUSED, "该文章没有关联赛事");
            }
            JsonObject body = new JsonObject();
            body.addProperty("oid", oid);
            return body;
        });
        router.add("POST", "/officialMatch/list", TT, this::bouts);
        router.add("GET", "/wshare/officialMatch/(\\d+)/\\d+", RAW, call -> {
            JsonObject bout = one(OFFICIAL_MATCHES, call.pathGroup(1));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bout.get("matchTime").getAsLong()));
            return page(string(bout, "title"), string(bout, "shareImage"), string(bout, "description"),
                    string(bout, "matchType") + "　" + time,
                    string(bout, "leftName") + "（" + string(bout, "leftArea") + "）" + string(bout, "leftScore") + " : "
                            + string(bout, "rightScore") + " " + string(bout, "rightName") + "（" + string(bout, "rightArea") + "）");
        });
        router.add("GET", "/officialMatch/officialMatchDown/(\\d+)", TT,
                call -> Articles.bottom(store, COMMENTS, "oid", one(OFFICIAL_MATCHES, call.pathGroup(1)).get("id").getAsString()));
        router.add("POST", "/officialMatch/commentList", TT, call -> Articles.body("viewList",
                Articles.fromStart(Articles.comments(store, COMMENTS, "oid", call.param("oid")), call)));
        router.add("POST", "/officialMatch/comment", TT, call -> Articles.comment(store, COMMENTS, "oid",
                one(OFFICIAL_MATCHES, call.required("oid")), call.param("comment"), ttCaller(call)));
    }

    /**
     * The bouts of one event, in the group (matchType) and on the day (matchTime, yyyy-MM-dd)
     * asked for, with all the event's groups and days for the filters.
     */
    private Object bouts(Call call) throws Failure {
        String eventId = call.required("id");
        Set<String> groups = new LinkedHashSet<>();
        Set<String> days = new LinkedHashSet<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bout : store.items(OFFICIAL_MATCHES)) {
            if (!eventId.equals(string(bout, "eventId"))) {
                continue;
            }
            String group = string(bout, "matchType");
            String day = new SimpleDateFormat(DAY).format(new Date(bout.get("matchTime").getAsLong()));
            groups.add(group);
            days.add(day);
            if ((empty(call.param("matchType")) || call.param("matchType").equals(group))
                    && (empty(call.param("matchTime")) || call.param("matchTime").equals(day))) {
                found.add(bout);
            }
        }
        JsonObject body = new JsonObject();
        body.add("matchType", Router.strings(groups.toArray(new String[0])));
        body.add("matchTime", Router.strings(days.toArray(new String[0])));
        body.add("newList", Articles.fromStart(found, call));
        return body;
    }
}
