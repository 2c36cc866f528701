/*
 * Drives the app's launcher screen in Robolectric against a local ApiServer whose address is set
 * in AppDef before each test. The first test opens StartActivity twice from the package's launch
 * intent and checks the flow: on the first start the guide pages wait for a tap, and on the next
 * start a splash moves to MenuActivity by itself. The login tests store phone credentials in the
 * shared UserInfo instance, open the screen with no intent, and pump the main looper until a uid
 * or a toast appears. Every opened controller is destroyed, the server stopped and the stored
 * login cleared after each test.
 */
package com.dramelor.boxing.ui.component.start;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.ApiServer;
import com.dramelor.boxing.ui.component.menu.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: the launcher shows the guide pages once per version, later only the splash, then the menu; stored
 * credentials log in silently against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The application context, used only to look up the package's launch intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every controller open() builds, kept so that closeAndLogOut can destroy each activity once
     * the test ends.
     */
    private final List<ActivityController<StartActivity>> opened = new ArrayList<>();
    private ApiServer server;

    @Before
    public void startServer() {
        // The server must run and its URL be in AppDef before any activity opens, because setup()
        // in open() already lets StartActivity send its requests.
        server = ApiServer.start();
        AppDef.setAPIServerAddress(server.url());
    }

    private StartActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so whatever StartActivity
        // schedules on opening (the splash delay, the silent login) is already queued when this
        // returns.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeAndLogOut() {
        for (ActivityController<StartActivity> controller : opened) {
            controller.destroy();
        }
        server.stop();
        // UserInfo is reached through getInstance(), so a login left here would be seen by the
        // next test; clearing it keeps each test's stored credentials its own.
        UserInfo.getInstance().setLoginUserInfo(null);
    }

    /** Stored credentials as a phone login leaves them, without the session (uid) of that run. */
    private static void storedPhoneLogin(String phone, String password) {
        UserInfo user = UserInfo.getInstance();
        // An empty uid is the "no session yet" state that awaitLogin watches for a change.
        user.setUid("");
        user.setSource(E_Login_Source.PHONE.getCode());
        user.setPhone(phone);
        user.setPsw(password);
    }

    /** Runs the main looper until the login answer has come back: a session or a toast (or 5 s passed). */
    private static void awaitLogin() throws InterruptedException {
        // At most 100 rounds of 50 ms, so about 5 s. idleFor advances the simulated clock and runs
        // posted work. The real sleep gives wall time for the server's reply, which the simulated
        // clock alone does not bring in. The loop stops as soon as a uid is set or any toast has
        // been shown.
        for (int i = 0; i < 100 && UserInfo.getInstance().getUid().isEmpty() && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void guideShowsOncePerVersionThenTheSplashPassesToTheMenu() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The test relies on the manifest's launcher entry being StartActivity, so the flow below
        // is what a user's tap on the app icon starts.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        // First start of this version: the guide pages, which wait for the user.
        StartActivity first = open(launch);
        ViewPager pager = first.findViewById(R.id.start_view_pager);
        View enter = first.findViewById(R.id.splash_img_btn);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.splash_img).getVisibility());
        // Three simulated seconds pass and nothing is started, which shows the guide does not time
        // out the way the splash does.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(first).getNextStartedActivity());

        // The enter button appears on the last page only and opens the menu.
        assertEquals(View.GONE, enter.getVisibility());
        // Item 2 is taken as the last guide page, so the guide has pages 0 to 2.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Next start of the same version: only the splash, which passes by itself.
        StartActivity second = open(launch);
        // The second open uses the same launch intent and sees what the first start recorded, so
        // the guide stays hidden for this version.
        assertEquals(View.GONE, second.findViewById(R.id.start_view_pager).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.splash_img).getVisibility());
        assertNull(shadowOf(second).getNextStartedActivity());
        // 1500 ms of simulated time is enough for the splash's own delay to start the menu without
        // any tap.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(MenuActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void storedCredentialsLogInSilently() throws Exception {
        storedPhoneLogin("13800000001", "boxing01");
        open(null);
        awaitLogin();
        // The server's answer replaces the empty uid with the user's id and fills in the name,
        // while the stored password is kept as it was given.
        assertEquals("10001", UserInfo.getInstance().getUid());
        assertEquals("铁拳小李", UserInfo.getInstance().getName());
        assertEquals("boxing01", UserInfo.getInstance().getPsw());
        assertEquals(UserInfo.USER, UserInfo.getInstance().getMode());
    }

    @Test
    public void aRefusedStoredPasswordLeavesTheUserLoggedOut() throws Exception {
        storedPhoneLogin("13800000001", "not-the-password");
        open(null);
        awaitLogin();
        assertNotNull("the server's refusal is shown", ShadowToast.getTextOfLatestToast());
        // After the refusal the uid stays at the empty value storedPhoneLogin set, and the mode
        // falls back to TOURIST.
        assertEquals("", UserInfo.getInstance().getUid());
        assertEquals(UserInfo.TOURIST, UserInfo.getInstance().getMode());
    }
}
