package com.dramelor.boxing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * A refused request. TT routes answer it as the envelope {"code": code, "message": message};
 * VC routes answer it with the HTTP status and a DRF-style body ({"detail": "..."} or
 * {"field": ["..."]}).
 */
public class Failure extends Exception {

    public final int status;
    public final String code;
    public final JsonElement body;

    private Failure(int status, String code, String message, JsonElement body) {
        super(message);
        this.status = status;
        this.code = code;
        this.body = body;
    }

    /**
     * A refusal with the given TT code, HTTP 400 with {"detail": message} on the VC side.
     */
    public static Failure of(String code, String message) {
        return new Failure(400, code, message, detail(message));
    }

    public static Failure status(int status, String message) {
        return new Failure(status, String.valueOf(status), message, detail(message));
    }

    /**
     * A refused field: {"field": ["message"]} with HTTP 400.
     */
    public static Failure field(String field, String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject body = new JsonObject();
        body.add(field, messages);
        return new Failure(400, "1", message, body);
    }

    /**
     * The same refusal with another HTTP status for the VC side (404 for a missing item ...).
     */
    public Failure withStatus(int status) {
        return new Failure(status, code, getMessage(), body);
    }

    public static Failure notLoggedIn() {
        return new Failure(401, "401", "Authentication credentials were not provided.",
                detail("Authentication credentials were not provided."));
    }

    private static JsonObject detail(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", message);
        return body;
    }
}
