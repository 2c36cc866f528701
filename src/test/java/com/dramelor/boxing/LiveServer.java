/*
 * A JUnit rule that, before each test, clears FileProvider's cached roots, starts ApiServer and
 * sets the app's API address to its url; after the test it drains the main looper, removes
 * activity windows left open, resets the default EventBus and stops the server. While a test runs,
 * await idles the Robolectric main looper again and again until a condition holds, and fetch reads
 * what the server serves at a path.
 */
package com.dramelor.boxing;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManagerGlobal;

import com.android.internal.policy.DecorView;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in for a test, points the app's server address setting at it, and
 * waits for the app's network answers (delivered on the main looper) while the test needs them.
 */
public class LiveServer extends ExternalResource {

    /**
     * Checked after each looper pass, so a wait can run past it by about one pass and one sleep.
     */
    private static final long TIMEOUT_MS = 30000;

    private ApiServer server;

    @Override
    protected void before() {
        // Cleared before the server starts, so the first FileProvider lookup in this test builds
        // its roots from this test's directories.
        forgetFileProviderRoots();
        server = ApiServer.start();
        // Set before the test body runs, so every request the app builds in the test goes to this
        // server.
        AppDef.setAPIServerAddress(server.url());
    }

    /**
     * Runs what the test left queued on the main looper first: ButterKnife's click listeners
     * are re-enabled by a posted task, and a dropped one would ignore the next test's clicks.
     */
    @Override
    protected void after() {
        shadowOf(Looper.getMainLooper()).idle();
        closeScreensLeftOpen();
        // Those screens also stay on the app's event bus: the next test starts with a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The server stops last, after the queued tasks that may still reach it have run.
        server.stop();
    }

    /**
     * Takes away the windows of screens the test left open: the host keeps them, and the next
     * test's display set-up would lay them out again (running their layout listeners) before it
     * has an application. A rule that destroys such a screen later finds no window to remove.
     */
    private static void closeScreensLeftOpen() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Iterates over a copy because removeView changes the window list during the loop.
        for (View view : new ArrayList<>(windows.getWindowViews())) {
            if (view instanceof DecorView) {
                Context owner = ReflectionHelpers.<Window>getField(view, "mWindow").getContext();
                // Only a decor view that is its activity's own window is removed; another window
                // whose context is an activity, such as a dialog's, fails the second test.
                if (owner instanceof Activity && ((Activity) owner).getWindow().getDecorView() == view) {
                    windows.removeView(view, true);
                    // Clearing mWindowAdded keeps the activity's own record in line with the
                    // window manager after the removal.
                    ReflectionHelpers.setField(owner, "mWindowAdded", false);
                }
            }
        }
    }

    /**
     * The host gives each test new directories, while FileProvider keeps the roots it resolved
     * first for the whole run; a later test's file would be outside them.
     */
    private static void forgetFileProviderRoots() {
        // Clearing the static map makes the next lookup resolve the roots afresh.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    public ApiServer server() {
        return server;
    }

    /**
     * What the server answers at an address or a path, joined with the server's address as the
     * app's web views, players and image loaders join it (StringUtils.getResourcePath).
     */
    public byte[] fetch(String path) throws IOException {
        // The whole body is read into memory, and the stream is closed even when reading fails.
        try (InputStream in = new URL(StringUtils.getResourcePath(path)).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after thirty seconds.
     */
    public void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // Boolean.TRUE.equals counts a null answer as not yet.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // The failure names the wait and adds the text of the latest toast.
                    throw new AssertionError("timed out waiting for " + what + " (the latest toast: "
                            + ShadowToast.getTextOfLatestToast() + ")");
                }
                // A short sleep between passes gives the network threads time to deliver.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Passed on unchanged, so the timeout message, or an assertion failing inside the
            // condition, is not wrapped again.
            throw e;
        } catch (Exception e) {
            // Any other failure, from the condition or an interrupted sleep, becomes an assertion
            // failure naming the wait.
            throw new AssertionError("failed waiting for " + what, e);
        }
    }
}
