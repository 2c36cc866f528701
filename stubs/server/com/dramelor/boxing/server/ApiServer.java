package com.dramelor.boxing.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's API server (the real one is not to be had): a small HTTP server on
 * 127.0.0.1 that answers the paths the app calls from seed data held in memory. Tests and the
 * start example start it in-process on a free port and point AppDef's server address at url().
 */
public class ApiServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private ApiServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /**
     * Starts a server on a free loopback port, with the seed data of stubs/server/data.
     */
    public static ApiServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            Store store = Store.seeded();
            ApiServer server = new ApiServer(http, executor, store);
            http.createContext("/", new Router(store, server));
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in did not start", e);
        }
    }

    /**
     * The address the app's server setting takes, "http://127.0.0.1:PORT/".
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The last SMS code issued for a phone (any purpose), or null when none was sent.
     */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /**
     * The code shown in the last image captcha issued, or null when none was.
     */
    public String lastImageCaptcha() {
        return store.lastImageCaptcha();
    }

    /**
     * The data held in memory (users, sessions, uploaded files), for tests that check or seed it.
     */
    public Store store() {
        return store;
    }
}
