package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.TT;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The TT world's nearby routes: the clubs (collection "clubs", in the shape of the app's
 * ClubModel) and the users who reported a location (user/updateLbs), each with its distance in
 * metres from the position the request carries, nearest first, ten a page from the "start"
 * offset. A request without a position (0, 0) gets the distance -1 and the stored order.
 */
class Nearby extends Area {

    static final String CLUBS = "clubs";
    private static final double EARTH_RADIUS = 6371000;

    Nearby(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("POST", "/club/list", TT, call -> page(withDistances(store.items(CLUBS), call), call));
        router.add("POST", "/club/detail", TT, call -> Articles.body("clubModel", one(CLUBS, call.required("id"))));
        router.add("POST", "/user/lbsList", TT, call -> page(withDistances(located(), call), call));
    }

    /** One page of rows under "list", as CommonResponseList reads it. */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        return Articles.body("list", Articles.fromStart(rows, call));
    }

    /** The users with a reported location, as the nearby boxers' rows read them. */
    private List<JsonObject> located() {
        List<JsonObject> rows = new ArrayList<>();
        for (User user : store.users()) {
            if (user.latitude != 0 || user.longitude != 0) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", user.id);
                row.addProperty("avatar", user.avatar);
                row.addProperty("nickName", user.nickName);
                row.addProperty("city", user.city);
                row.addProperty("gender", user.gender);
                row.addProperty("latitude", user.latitude);
                row.addProperty("longitude", user.longitude);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Copies of the items with their distance from the request's position, nearest first. */
    private static List<JsonObject> withDistances(List<JsonObject> items, Call call) {
        double latitude = doubleParam(call, "latitude");
        double longitude = doubleParam(call, "longitude");
        boolean known = latitude != 0 || longitude != 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject row = item.deepCopy();
            row.addProperty("distance", known ? Math.round(distance(latitude, longitude,
                    row.get("latitude").getAsDouble(), row.get("longitude").getAsDouble())) : -1);
            rows.add(row);
        }
        if (known) {
            rows.sort(Comparator.comparingDouble(row -> row.get("distance").getAsDouble()));
        }
        return rows;
    }

    /** The great-circle distance in metres between two points. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
