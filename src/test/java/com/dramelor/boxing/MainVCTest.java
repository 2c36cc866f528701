/*
 * Robolectric tests of how MainVC picks its tab. The first builds the intent MainVC.startActivity
 * records, opens the screen with it and checks the current tab, the one visible fragment and the
 * checked radio button; it then delivers a new intent and taps the message tab while logged out.
 * The second feeds three chat messages to MessageHelper, checks the single notification it posts
 * and opens MainVC with the notification's tap intent. Each opened controller is kept so logOut
 * can destroy it and clear the token after the test.
 */
package com.dramelor.boxing;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.dramelor.boxing.appointment.vc.AppointmentVCFragment;
import com.dramelor.boxing.common.utility.MessageHelper;
import com.dramelor.boxing.find.vc.FindVCFragment;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MessageVCFragment;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VC world's main screen: it opens on the tab its caller names; notification and push taps open it. */
@RunWith(RobolectricTestRunner.class)
public class MainVCTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every screen open() builds, destroyed in logOut.
     */
    private final List<ActivityController<MainVC>> opened = new ArrayList<>();

    private MainVC open(Intent intent) {
        // setup runs create, start and resume, so the screen is showing when it is returned.
        ActivityController<MainVC> controller = Robolectric.buildActivity(MainVC.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void logOut() {
        for (ActivityController<MainVC> controller : opened) {
            controller.destroy();
        }
        // Clears the token the notification test sets, so the next test starts logged out.
        UserAccountVO.sharedInstance().clearToken();
    }

    /**
     * Under Robolectric the caller's start is only recorded; the recorded intent is taken and
     * given back.
     */
    private Intent startedBy(Runnable caller) {
        caller.run();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Fragment visible(MainVC main) {
        // Pending fragment transactions run first, so the check sees the tab the last action
        // chose.
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // Two visible fragments fail the test.
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void opensOnTheTabItsCallerNames() {
        Intent appointment = startedBy(() -> MainVC.startActivity(app, MainVC.TAB_APPOINTMENT));
        MainVC main = open(appointment);
        // The controller of this screen, used below to deliver a new intent to it.
        ActivityController<MainVC> controller = opened.get(0);
        assertEquals(MainVC.TAB_APPOINTMENT, main.getCurrentTab());
        assertTrue(visible(main) instanceof AppointmentVCFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_appointment)).isChecked());

        // A caller reaching the running screen again names its tab in the new intent; 2 is no tab.
        controller.newIntent(startedBy(() -> MainVC.startActivity(app, 2)));
        assertEquals(MainVC.TAB_FIND, main.getCurrentTab());
        assertTrue(visible(main) instanceof FindVCFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_find)).isChecked());

        // The message tab needs an account: logged out it opens the login entry.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.rb_tab_message).performClick();
        assertEquals(LoginEntryVC.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static EMMessage from(String sender) {
        // Addressed to 10001, the same id as the test's token; setFrom below sets the sender.
        EMMessage message = EMMessage.createTxtSendMessage("hi", "10001");
        message.setFrom(sender);
        return message;
    }

    @Test
    public void messageNotificationOpensTheMessageTab() {
        // The token makes the app count as logged in, so the tap below opens the message tab
        // instead of the login entry.
        UserAccountVO.sharedInstance().setToken("token-10001");
        // Chat messages arriving in the process are gathered into one notification.
        MessageHelper.getInstance().onMessageReceived(Arrays.asList(from("10002"), from("10003"), from("10002")));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three messages yield a single notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Senders 10002, 10003 and 10002 make 2 distinct contacts and 3 messages, the two numbers
        // in the expected text.
        assertEquals("2个联系人发来3条消息", shadowOf(notification).getContentText().toString());
        // The pending intent holds a stack of intents; the last one is for the screen the tap
        // shows.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent tap = stack[stack.length - 1];
        assertEquals(MainVC.class.getName(), tap.getComponent().getClassName());

        shadowOf(app).clearNextStartedActivities();
        MainVC main = open(tap);
        assertEquals(MainVC.TAB_MESSAGE, main.getCurrentTab());
        assertTrue(visible(main) instanceof MessageVCFragment);
        // Logged in, no further screen is started, so the message tab opens directly.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
