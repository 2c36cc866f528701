/*
 * A JUnit rule plus static helpers shared by the guess tests. `open` builds each screen through
 * its full start-up and records its controller, so `pauseAndResume` can find it and `after` can
 * destroy every one when the test ends. The static helpers read the app through Robolectric:
 * visible texts, the showing dialog and list row counts. They also capture the intent a start
 * method builds without starting anything, and take started activities off the application's
 * queue. `logIn` writes a user into the app's `UserInfo` singleton the way a login would.
 */
package com.dramelor.boxing.ui.component.guess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.User;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a guess test opens, destroyed after it (a screen left open stays subscribed to the
 * app's event bus), and what the tests read off them: shown texts, the open dialog, list rows.
 */
final class GuessScreens extends ExternalResource {

    /**
     * Every screen opened during the test, in order; `after` destroys them all.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens a screen with the intent that starts it (created, started, resumed, shown). */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup()` runs create, start, resume and makes the screen visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Leaves an open screen and comes back to it. */
    void pauseAndResume(Activity screen) {
        for (ActivityController<? extends Activity> controller : opened) {
            // Compared by identity, so only the controller of that exact activity is paused and
            // resumed.
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : opened) {
            controller.destroy();
        }
    }

    /** The texts of the shown TextViews under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A screen that is GONE or INVISIBLE adds nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Depth first, each TextView's text comes before the texts of the views it contains.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The content of the dialog on screen, or null. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed also gives null.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Number of data rows a list shows (its load-more footer left out). */
    static int rows(RecyclerView list) {
        // Subtracts the load-more footer. `max` keeps an adapter with no items at 0 rather than
        // −1.
        return list.getAdapter() == null ? 0 : Math.max(0, list.getAdapter().getItemCount() - 1);
    }

    /** Taps a list's row, laid out first. */
    static void tapRow(RecyclerView list, int position) {
        // A fixed 720×4000 size lets the list lay out rows, so a view holder exists for any
        // position within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The TT user logged in, as a login leaves UserInfo. */
    static void logIn(User user) {
        // The uid is stored as a string, as `getUid()` is compared elsewhere.
        UserInfo.getInstance().setUid(String.valueOf(user.id));
        UserInfo.getInstance().setPhone(user.phone);
    }

    /** The intent a caller's start method builds for its screen. */
    static Intent intentOf(Consumer<Context> start) {
        Intent[] built = new Intent[1];
        // The wrapper's `startActivity` only keeps the intent, so nothing starts. The result is
        // null if the start method never calls `startActivity` on the context.
        start.accept(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                built[0] = intent;
            }
        });
        return built[0];
    }

    /** Waits until the app starts the screen; answers the intent it started it with. */
    static Intent awaitStarted(LiveServer live, Class<?> screen) {
        Intent[] found = new Intent[1];
        live.await("the start of " + screen.getSimpleName(), () -> {
            // Started intents for other screens are taken off the queue and dropped while
            // searching.
            for (Intent next = started(); next != null && found[0] == null; next = started()) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activity the app started last, and forgets it. */
    static Intent started() {
        // Each call removes the intent it returns, so a second call gives the next one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
