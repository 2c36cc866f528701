package com.dramelor.boxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a test opens, followed as the app starts them, logged in as a seed user of the API
 * server stand-in; destroyed after the test, so none is left listening on the event bus.
 */
public class Screens extends ExternalResource {

    private final LiveServer live;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public Screens(LiveServer live) {
        this.live = live;
    }

    /** Logs in as the seed user with a session of the stand-in, as a finished login leaves it. */
    public void logIn(int userId) {
        UserAccountVO.sharedInstance().logout();
        UserAccountVO.sharedInstance().setToken(live.server().store().openSession(live.server().store().userById(userId)));
    }

    public <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** MainVC on its Mine tab, once the tab has shown the profile fetched from the stand-in. */
    public ActivityController<MainVC> mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainVC.class).putExtra("tabIndex", MainVC.TAB_MINE);
        ActivityController<MainVC> main = controller(MainVC.class, intent);
        live.await("the Mine tab's profile", () -> UserAccountVO.sharedInstance().getPersonalInfo().user_id != null);
        return main;
    }

    /** The next screen the app starts (after an answer of the stand-in, if need be), opened with the intent it built. */
    public <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        live.await("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    /** Taps a view of the screen, then opens the screen it starts. */
    public <T extends Activity> T tap(Activity screen, int viewId, Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(viewId).performClick();
        return follow(type);
    }

    /** Taps the confirm button of the dialog shown last. */
    public static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.dialog_button_affirm).performClick();
    }

    /** Taps the row of the dialog shown last (an action sheet) that reads the text. */
    public static void tapInDialog(String text) {
        View row = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text);
        assertNotNull("a row reading " + text, row);
        row.performClick();
    }

    /** The texts a view tree shows. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // A screen the test saw finish may already be gone.
            }
        }
        UserAccountVO.sharedInstance().logout();
    }
}
