/*
 * A JUnit rule that the Mine tab's tests use to move between screens as a user would. Every screen
 * built through build() is recorded and destroyed after the test in reverse order, so no screen
 * outlives its test and hears the next test's events. open() logs in, shows the menu's Mine tab
 * and clears earlier starts. tap(), follow() and await() then read the application's queue of
 * started activities through started() and build the screen found there with its own intent.
 * shows() and text() read what a screen displays.
 */
package com.dramelor.boxing.ui.component.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.menu.MenuActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the Mine tab's tests go from screen to screen as a user does: the menu opened logged in on
 * its Mine tab, the screen a tap started, and the texts a screen shows. The screens it opened are
 * closed after the test, so none of them hears the next test's events.
 */
public final class MineTab extends ExternalResource {

    /**
     * Controllers in the order their screens were built.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void after() {
        // Destroys the last opened screen first, the way a back stack unwinds; the idle runs work
        // that the destroys posted.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The menu of a logged-in user, on its Mine tab. */
    public MenuActivity open(String uid) {
        // The uid is set before the menu is built, so the menu starts logged in.
        UserInfo.getInstance().setUid(uid);
        MenuActivity menu = build(MenuActivity.class, null).get();
        menu.findViewById(R.id.radio_me).performClick();
        ShadowLooper.idleMainLooper();
        // Drops whatever the menu started while opening, so started() later sees only what the
        // test's taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return menu;
    }

    /** Opens a screen with the intent (null for none), resumed and visible. */
    public <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Taps the view and opens the screen of that type which the tap started. */
    public <T extends Activity> T tap(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        // Lets work the click posted run, so the screen it starts is already in the queue.
        ShadowLooper.idleMainLooper();
        return follow(type);
    }

    /** Opens the last started screen of that type, with the intent its caller built. */
    public <T extends Activity> T follow(Class<T> type) {
        Intent intent = started(type);
        // Fails with the type's name when the tap started no screen of that type.
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return build(type, intent).get();
    }

    /** Waits until a screen of that type is started (by an answer from the server), then opens it. */
    public <T extends Activity> T await(LiveServer live, Class<T> type) {
        // A one-element array, because a lambda cannot assign a local variable; the condition
        // stores the intent it found there.
        Intent[] intent = new Intent[1];
        // Each poll drains the whole queue, so the intent must be kept from the poll that found
        // it.
        live.await(type.getSimpleName() + " to start", () -> (intent[0] = started(type)) != null);
        return build(type, intent[0]).get();
    }

    /** The intent of the last screen of that type started since the last look, or null. */
    public static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        Intent intent;
        // Empties the application's queue and keeps the last match; non-matching intents are
        // dropped too, so a later call no longer sees them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no component, such as implicit ones, are skipped.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /** True when a shown text of the screen holds the text. */
    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        // isShown requires this view and all its ancestors to be visible; a match needs only to
        // contain the text, not equal it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Searches depth first and stops at the first child that shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        // Throws when the id is missing from the view or its view is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
