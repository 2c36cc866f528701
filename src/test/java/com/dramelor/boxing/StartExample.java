/*
 * Runs the app inside Robolectric against a local ApiServer and reports where it lands. start()
 * boots the server and points AppDef at its URL. It then either follows the launcher intent
 * through the activities it starts, or opens one named activity directly. Next it drains the main
 * looper in real time so network answers can arrive, prints the visible texts and writes a PNG of
 * the window. launch, settle, printTexts and screenshot serve both paths, and the server is
 * stopped in a finally block whatever fails.
 */
package com.dramelor.boxing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app in its host (not part of the test run): starts the API server stand-in on a free loopback
 * port, points the app's server address at it, launches the launcher intent, lets the splash pass (tapping "skip" on
 * the guide pages of a first start), prints the activity reached and its visible texts and saves a screenshot to
 * target/start-ACTIVITY.png. With -Dstart=CLASS it starts that registered activity instead, passing -Dtab=N as its
 * "tabIndex" extra (MainVC's tab: 0 Find, 1 Appointment, 3 Message, 4 Mine).
 *
 *     mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false [-Dstart=com.dramelor.boxing.MainVC -Dtab=3]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartExample {

    /**
     * The application Robolectric created for this run; its package manager resolves the launcher
     * intent and it serves as the Context of built intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            // The address is set before any activity is built, because the screens can send their
            // first requests while being set up.
            AppDef.setAPIServerAddress(server.url());
            System.out.println("API server stand-in: " + server.url());

            // An empty property selects the launcher path; any other value must be the fully
            // qualified name of an activity class.
            String name = System.getProperty("start", "");
            Activity activity;
            if (name.isEmpty()) {
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                activity = launch(launch);
                // The loop below keeps stepping only while the current activity is still of this
                // class, so reaching any other screen ends it.
                String launcher = launch.getComponent().getClassName();
                // The splash passes by itself; the guide pages of a first start wait for "skip".
                for (int step = 0; step < 40 && activity.getClass().getName().equals(launcher); step++) {
                    // Each step advances about 100 ms of looper and wall time, so 40 steps give
                    // the splash roughly four seconds before the loop stops and reports wherever
                    // it stands.
                    settle(100);
                    // getNextStartedActivity hands each started intent over once, so the following
                    // activity is built only the first time its intent is seen.
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        activity = launch(next);
                    } else if (step == 10) {
                        // Skip is looked for only on step 10, about one second in, and only if
                        // nothing was started on that step; the click is never repeated on later
                        // steps.
                        View skip = activity.findViewById(R.id.btn_splash_skip);
                        if (skip != null && skip.isShown()) {
                            System.out.println("Guide pages shown (first start of this version): tapping skip");
                            skip.performClick();
                        }
                    }
                }
            } else {
                // Class.forName throws for an unknown name, ending the run before any activity is
                // built; the tab extra falls back to 0 when -Dtab is absent.
                Intent intent = new Intent(app, Class.forName(name));
                intent.putExtra("tabIndex", Integer.getInteger("tab", 0));
                activity = launch(intent);
            }
            // Let the screen's requests to the server stand-in come back.
            settle(3000);

            System.out.println("Activity reached: " + activity.getClass().getName());
            System.out.println("Visible texts:");
            printTexts(activity.getWindow().getDecorView());
            // The file name uses the simple class name, so later runs that reach the same screen
            // overwrite the same PNG.
            File png = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
            screenshot(activity, png);
            System.out.println("Screenshot: " + png.getPath());
        } finally {
            // Stopping in finally frees the loopback port even when a launch or a wait throws.
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must carry an explicit component; its class is loaded and checked to be an
        // Activity, then Robolectric's setup() drives it through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for the given time, in real time too, so loopback answers can arrive. */
    private static void settle(long millis) throws InterruptedException {
        // For 3000 ms this makes 60 rounds, each running 50 ms of scheduled looper tasks and then
        // sleeping 50 ms so replies from server threads can be posted; any value from 1 to 50
        // still runs one round.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // Returning on a hidden view prunes its whole subtree, since none of its descendants can
        // be shown either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            Rect onScreen = new Rect();
            // Blank texts and views with no on-screen rectangle are skipped, and newlines are
            // flattened so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0 && view.getGlobalVisibleRect(onScreen)) {
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        // Children are visited in index order, so texts print depth-first in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; under the configured mdpi qualifier one
        // dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The Android bitmap and the BufferedImage both hold packed ARGB ints in rows of width, so
        // the array is copied across unchanged.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        // mkdirs covers a first run in which the target directory does not exist yet.
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
    }
}
