/*
 * Tracks the app's activities through lifecycle callbacks registered once on the Application, so
 * that removeAllActivity can finish them all. It also counts started activities. When the count
 * drops to zero outside a configuration change, it posts ForegroundEvent(false), and the next
 * start posts ForegroundEvent(true). Activities created before register are neither listed nor
 * counted.
 */
package com.dramelor.boxing.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dramelor.boxing.eventbus.ForegroundEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, so that all of them can be closed at once (on logout or a
 * forced login), and posts a ForegroundEvent when the app leaves the screen (its last started
 * activity stops, not for a rotation) and when it comes back.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    /** Activities started and not stopped yet; the app is on screen while there is one. */
    private static int startedCount;
    /**
     * Set only by a real move to the background, so a plain first launch posts no foreground
     * event.
     */
    private static boolean inBackground;

    /**
     * Starts tracking every activity of the application from its creation to its destruction.
     */
    public static void register(Application application) {
        startedCount = 0;
        inBackground = false;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (inBackground) {
                    inBackground = false;
                    EventBus.getDefault().post(new ForegroundEvent(true));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero, because an activity started before register stops without a
                // matching start.
                startedCount = Math.max(startedCount - 1, 0);
                // A rotation stops and restarts the activity; skipping it avoids a false
                // background and foreground pair.
                if (startedCount == 0 && !activity.isChangingConfigurations()) {
                    inBackground = true;
                    EventBus.getDefault().post(new ForegroundEvent(false));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Finishes every live activity.
     */
    public static void removeAllActivity() {
        // Loops over a copy, so removals from onActivityDestroyed cannot disturb the iteration;
        // clear then drops the references at once.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
