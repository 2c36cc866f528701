/*
 * Binds an HTTP server to a free loopback port, starts it and points the app's API address at it,
 * all in the constructor. Each request is logged as its method and URI in requests, then answered
 * with the status and JSON body last set by answer, which a test may change between requests.
 * await idles the main looper until a condition holds or time runs out.
 */
package com.dramelor.boxing;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a loopback HTTP server, set as the app's API server address, that answers every
 * request with the status and body given last and records each request line.
 */
public class LoopbackApi {

    /**
     * A copy-on-write list because the server's handler thread adds to it while the test thread
     * reads it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /**
     * volatile so that the handler thread sees the values answer sets on the test thread.
     */
    private volatile int status = 200;
    private volatile String body = "{}";

    public LoopbackApi() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // A length of -1 tells HttpServer that no body follows, which is what answer with an
            // empty body gives.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        AppDef.setAPIServerAddress(address());
    }

    public String address() {
        // Built from the port actually bound; the trailing slash stays part of the base address.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public LoopbackApi answer(int status, String body) {
        this.status = status;
        this.body = body;
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper (where answers are delivered) until the condition holds or ms pass. */
    public static boolean await(long ms, BooleanSupplier condition) {
        // The condition is tested before each pass, so one that already holds returns true without
        // running the looper.
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Parks for 20 ms between passes.
            LockSupport.parkNanos(20_000_000L);
        }
        return true;
    }
}
