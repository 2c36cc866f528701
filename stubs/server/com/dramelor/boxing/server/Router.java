package com.dramelor.boxing.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * The table of routes and how answers are written: the TT envelope {"code","message","data"}
 * (code as a JSON string), the VC world's bare bodies with HTTP error statuses, or raw bytes.
 */
class Router implements HttpHandler {

    /** How a route's answer is written. */
    enum Envelope { TT, VC, RAW }

    interface Operation {
        Object run(Call call) throws Failure;
    }

    /** Bytes answered as they are, with their content type (images, stored files). */
    static class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Envelope envelope;
        final Operation operation;
        final Predicate<Call> when;

        Route(String method, String path, Envelope envelope, Operation operation, Predicate<Call> when) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.envelope = envelope;
            this.operation = operation;
            this.when = when;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();
    private final ApiServer server;

    Router(Store store, ApiServer server) {
        this.server = server;
        Area[] areas = {
            new Accounts(store),
            new People(store),
            new Payments(store),
            new Articles(store),
            new Matches(store),
            new UserPages(store),
            new Leagues(store),
            new Auditions(store),
            new Wallet(store),
            new Mall(store),
            new Mine(store),
            new Videos(store),
            new Appointments(store),
            new Guesses(store),
            new Posts(store),
            new HotVideos(store),
            new BoxerPages(store),
            new Nearby(store),
            new MineVc(store),
            new Updates(store),
            new Chats(store),
            new GameNews(store),
            new Searches(store),
        };
        for (Area area : areas) {
            area.addRoutes(this);
        }
    }

    /**
     * Adds a route. The path is a regular expression over the whole request path; a trailing
     * slash is optional, since the app writes some paths with it and some without.
     */
    void add(String method, String path, Envelope envelope, Operation operation) {
        add(method, path, envelope, operation, call -> true);
    }

    /**
     * Adds a route taken only by the calls the test accepts, for a path both worlds call with
     * different bodies (the TT world's form-encoded login and the VC world's JSON login).
     */
    void add(String method, String path, Envelope envelope, Operation operation, Predicate<Call> when) {
        routes.add(new Route(method, path + "/?", envelope, operation, when));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, server.url());
            Route route = find(call);
            if (route == null) {
                write(exchange, 404, "application/json", bytes(detail("Not found.")));
                return;
            }
            try {
                Object result = route.operation.run(call);
                for (String cookie : call.cookiesToSet) {
                    exchange.getResponseHeaders().add("Set-Cookie", cookie);
                }
                answer(exchange, route.envelope, result);
            } catch (Failure failure) {
                refuse(exchange, route.envelope, failure);
            }
        } catch (RuntimeException e) {
            write(exchange, 500, "application/json", bytes(detail("Server error: " + e)));
        } finally {
            exchange.close();
        }
    }

    private Route find(Call call) {
        String path = call.path.replaceAll("/{2,}", "/");
        for (Route route : routes) {
            if (!route.method.equals(call.method)) {
                continue;
            }
            Matcher matcher = route.path.matcher(path);
            if (matcher.matches() && route.when.test(call)) {
                call.pathMatch = matcher;
                return route;
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange, Envelope envelope, Object result) throws IOException {
        switch (envelope) {
            case TT:
                JsonObject body = new JsonObject();
                body.addProperty("code", "0");
                body.addProperty("message", "ok");
                body.add("data", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
                write(exchange, 200, "application/json", bytes(body));
                break;
            case VC:
                if (result == null) {
                    write(exchange, 204, null, new byte[0]);
                } else {
                    write(exchange, 200, "application/json", bytes(GSON.toJsonTree(result)));
                }
                break;
            default:
                Raw raw = (Raw) result;
                write(exchange, 200, raw.contentType, raw.bytes);
        }
    }

    private void refuse(HttpExchange exchange, Envelope envelope, Failure failure) throws IOException {
        if (envelope == Envelope.TT) {
            JsonObject body = new JsonObject();
            body.addProperty("code", failure.code);
            body.addProperty("message", failure.getMessage());
            body.add("data", JsonNull.INSTANCE);
            write(exchange, 200, "application/json", bytes(body));
        } else {
            write(exchange, failure.status, "application/json", bytes(failure.body));
        }
    }

    private static void write(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type",
                    contentType.startsWith("application/json") ? "application/json; charset=utf-8" : contentType);
        }
        if (status == 204) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] bytes(JsonElement element) {
        return GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject detail(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("detail", message);
        return body;
    }

    /** A JSON array of strings, as {"urls": [...]} answers hold. */
    static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
