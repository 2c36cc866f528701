package com.dramelor.boxing.server;

/**
 * The routes of start-up and account jobs in both worlds: login, register, SMS and image
 * captchas, passwords, profile, wallet, heartbeat, version check and uploads.
 */
class Accounts {

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    void addRoutes(Router router) {
        router.add("GET", "/files/([^/]+)", Router.Envelope.RAW, call -> {
            byte[] bytes = store.file(call.pathGroup(1));
            if (bytes == null) {
                throw Failure.status(404, "Not found.");
            }
            return new Router.Raw(contentType(call.pathGroup(1)), bytes);
        });
    }

    private static String contentType(String name) {
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }
}
