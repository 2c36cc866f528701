package com.dramelor.boxing.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * One request as the routes read it: its parameters from the query string, a form body, a JSON
 * body (the TT world's DTOs, with their baseParam) or the text parts of a multipart body, its
 * file parts, the path's matched groups and the caller's token.
 */
public class Call {

    /** The cookie that carries the TT world's login session. */
    static final String SESSION_COOKIE = "SESSION";

    public final String method;
    public final String path;
    public final String serverUrl;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    JsonObject json = new JsonObject();
    Matcher pathMatch;
    private final String authorization;
    private final String cookieHeader;
    private final boolean deviceIdSent;
    final List<String> cookiesToSet = new ArrayList<>();
    private final boolean form;

    Call(HttpExchange exchange, String serverUrl) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.serverUrl = serverUrl;
        this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        this.cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        this.deviceIdSent = exchange.getRequestHeaders().containsKey("deviceId");
        parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        this.form = type != null && type.startsWith("application/x-www-form-urlencoded");
        if (body.length > 0) {
            if (type != null && type.startsWith("multipart/")) {
                Multipart.parse(type, body, this);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else {
                parseJson(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    private void parseQuery(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                params.put(key, value);
            }
        }
    }

    private void parseJson(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) {
                json = element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // A body that is not JSON carries no parameters.
        }
    }

    /**
     * A parameter by name: from the JSON body (its nested baseParam included), else from the
     * query, form or multipart fields; null when absent.
     */
    public String param(String name) {
        String value = jsonString(json, name);
        if (value == null && json.has("baseParam") && json.get("baseParam").isJsonObject()) {
            value = jsonString(json.getAsJsonObject("baseParam"), name);
        }
        return value != null ? value : params.get(name);
    }

    /**
     * A parameter that must be present; its absence is answered as the server answers a
     * missing field.
     */
    public String required(String name) throws Failure {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw Failure.field(name, "This field is required.");
        }
        return value;
    }

    /**
     * True for a form-encoded body.
     */
    public boolean isForm() {
        return form;
    }

    /**
     * True for a TT Volley call: its JSON body carries the TT world's baseParam (the VC world's
     * bodies do not), for a path both worlds call with different bodies.
     */
    public boolean isTt() {
        return json.has("baseParam");
    }

    /**
     * True for a VC call: the VC world's NetHandler sends its deviceId header on every request,
     * the TT world's requests never do; for a GET path both worlds call with no body to tell them.
     */
    public boolean isVc() {
        return deviceIdSent;
    }

    /**
     * A cookie the caller sent, or null.
     */
    public String cookie(String name) {
        if (cookieHeader == null) {
            return null;
        }
        for (String pair : cookieHeader.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return parts[1];
            }
        }
        return null;
    }

    /**
     * Sets a cookie for the whole server on the answer.
     */
    public void setCookie(String name, String value) {
        cookiesToSet.add(name + "=" + value + "; Path=/; HttpOnly");
    }

    public JsonObject json() {
        return json;
    }

    /**
     * A group of the route's path pattern.
     */
    public String pathGroup(int index) {
        return pathMatch.group(index);
    }

    public byte[] file(String part) {
        return files.get(part);
    }

    public String fileName(String part) {
        return fileNames.get(part);
    }

    /**
     * The token the caller sent: the VC world's "Authorization: Token x" header, else the TT
     * world's session cookie, else its baseParam.token.
     */
    public String token() {
        if (authorization != null && authorization.startsWith("Token ")) {
            return authorization.substring("Token ".length()).trim();
        }
        String token = cookie(SESSION_COOKIE);
        if (token == null || token.isEmpty()) {
            token = param("token");
        }
        return token == null || token.isEmpty() ? null : token;
    }

    private static String jsonString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
