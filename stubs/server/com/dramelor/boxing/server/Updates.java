package com.dramelor.boxing.server;

import com.google.gson.JsonObject;

import static com.dramelor.boxing.server.Router.Envelope.VC;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The VC world's update check: GET /app_version answers the newest release of "app-versions"
 * (version, version_code, force, message, url), an installer's address relative to the server
 * given in full. The seed holds the current release, as version.json does for the TT world, so
 * that screens opening the main screen meet no update; the newer release's installer is a file
 * the stand-in serves from the start (data/files/boxing-1.1.apk), which a release added to the
 * collection names.
 */
class Updates extends Area {

    static final String VERSIONS = "app-versions";

    Updates(Store store) {
        super(store);
    }

    @Override
    void addRoutes(Router router) {
        router.add("GET", "/app_version", VC, this::newest);
    }

    private Object newest(Call call) throws Failure {
        JsonObject newest = null;
        for (JsonObject release : store.items(VERSIONS)) {
            if (newest == null || release.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                newest = release;
            }
        }
        if (newest == null) {
            throw Failure.status(404, "Not found.");
        }
        JsonObject body = newest.deepCopy();
        String url = string(newest, "url");
        if (!empty(url) && !url.matches("^[a-z]+://.*")) {
            body.addProperty("url", call.serverUrl + url);
        }
        return body;
    }
}
