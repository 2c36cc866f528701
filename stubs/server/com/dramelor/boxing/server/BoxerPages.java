package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * What a VC user page shows beside the profile: the user's albums and their photos, and a boxer's
 * ability scores and fights. Albums ("albums", with the owner under "user_id") hold their photos
 * in "album-photos" (PicVO with "album_id"). Fights ("boxer-matches", BoxerMatchVO) name the
 * winner's and the KO's corner, "red" or "blue".
 */
class BoxerPages extends Area {

    static final String ALBUMS = "albums";
    static final String PHOTOS = "album-photos";
    static final String ABILITIES = "boxer-abilities";
    static final String MATCHES = "boxer-matches";

    BoxerPages(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/users/(\\d+)/albums", VC, this::albums);
        router.add("GET", "/albums/(\\d+)", VC, call -> {
            one(ALBUMS, call.pathGroup(1));
            return Posts.results(photos(call.pathGroup(1)));
        });
        router.add("GET", "/boxer/(\\d+)/ability", VC, call -> {
            JsonObject ability = ofUser(store, ABILITIES, call.pathGroup(1));
            if (ability == null) {
                throw Failure.status(404, "Not found.");
            }
            return ability;
        });
        router.add("GET", "/boxer/(\\d+)/matches", VC, this::matches);
    }

    /**
     * The parts of a user's profile (People.view) that come from these collections and the hot
     * videos: whether the page has videos and albums.
     */
    static void profile(Store store, User user, JsonObject view) {
        String id = String.valueOf(user.id);
        view.addProperty("has_hotvideo", ofUser(store, HotVideos.VIDEOS, "bind_user_id", id) != null);
        view.addProperty("has_album", ofUser(store, ALBUMS, id) != null);
    }

    private static JsonObject ofUser(Store store, String collection, String userId) {
        return ofUser(store, collection, "user_id", userId);
    }

    private static JsonObject ofUser(Store store, String collection, String field, String userId) {
        for (JsonObject item : store.items(collection)) {
            if (userId.equals(string(item, field))) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> photos(String albumId) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : store.items(PHOTOS)) {
            if (albumId.equals(string(photo, "album_id"))) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /** A user's albums (UserAlbumVO: id, name, total, pictures), a page at a time. */
    private Object albums(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject album : store.items(ALBUMS)) {
            if (call.pathGroup(1).equals(string(album, "user_id"))) {
                List<JsonObject> photos = photos(string(album, "id"));
                JsonObject row = album.deepCopy();
                row.addProperty("total", photos.size());
                row.add("pictures", array(photos));
                rows.add(row);
            }
        }
        return vcPage(rows, call);
    }

    /** A boxer's fights with the totals of the boxer's wins and KOs (BoxerMatchResult). */
    private Object matches(Call call) {
        int id = Integer.parseInt(call.pathGroup(1));
        JsonArray fights = new JsonArray();
        int wins = 0;
        int kos = 0;
        for (JsonObject fight : store.items(MATCHES)) {
            String corner = id == Posts.number(fight, "red_player") ? "red"
                    : id == Posts.number(fight, "blue_player") ? "blue" : null;
            if (corner != null) {
                fights.add(fight);
                wins += corner.equals(string(fight, "win")) ? 1 : 0;
                kos += corner.equals(string(fight, "ko")) ? 1 : 0;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", fights.size());
        body.addProperty("win", wins);
        body.addProperty("ko", kos);
        body.add("results", fights);
        return body;
    }
}
