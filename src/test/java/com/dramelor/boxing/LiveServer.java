package com.dramelor.boxing;

import android.os.Looper;

import com.dramelor.boxing.server.ApiServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in for a test, points the app's server address setting at it, and
 * waits for the app's network answers (delivered on the main looper) while the test needs them.
 */
public class LiveServer extends ExternalResource {

    private static final long TIMEOUT_MS = 30000;

    private ApiServer server;

    @Override
    protected void before() {
        server = ApiServer.start();
        AppDef.setAPIServerAddress(server.url());
    }

    /**
     * Runs what the test left queued on the main looper first: ButterKnife's click listeners
     * are re-enabled by a posted task, and a dropped one would ignore the next test's clicks.
     */
    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    public ApiServer server() {
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after thirty seconds.
     */
    public void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError("failed waiting for " + what, e);
        }
    }
}
