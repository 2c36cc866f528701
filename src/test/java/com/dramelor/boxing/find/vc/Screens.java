package com.dramelor.boxing.find.vc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the VC posts, videos and user pages do as a user: log in, tap in sheets and alerts. */
public final class Screens {

    private Screens() {
    }

    /** Logs the app in as a seed user, with a session the server stand-in knows. */
    public static void logIn(LiveServer live, int userId) {
        User user = live.server().store().userById(userId);
        PersonalInfoService.PersonalInfoResult me = new PersonalInfoService.PersonalInfoResult();
        me.user_id = String.valueOf(userId);
        me.nick_name = user.nickName;
        UserAccountVO.sharedInstance().setToken(live.server().store().openSession(user));
        UserAccountVO.sharedInstance().setPersonalInfo(me);
    }

    /** Taps the entry of the open action sheet (or the confirm button of an alert) with the text. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is open", dialog);
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", found);
        found.performClick();
    }

    /** Whether the open dialog shows an entry with the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** The next screen the activity started, waiting for it. */
    public static Intent started(LiveServer live, Activity from) {
        Intent[] next = new Intent[1];
        live.await("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
