/*
 * Robolectric tests that build MenuActivity through its lifecycle, then tap its radio buttons,
 * hand it a new intent or rotate it, and check which fragment is visible, which activity it
 * started and which service it started. Each test sets the shared UserInfo singleton before open()
 * builds the activity. The helpers idle the main looper after each action so posted work has run
 * before any check.
 */
package com.dramelor.boxing.ui.component.menu;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.HeartPingService;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.guess.GuessFragment;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.component.menu.fragment.info.HomeFragment;
import com.dramelor.boxing.ui.component.menu.fragment.nearby.NearbyFragment;
import com.dramelor.boxing.ui.component.menu.fragment.star.StarFragment;
import com.dramelor.boxing.ui.component.mine.vc.MineFragmentVC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu: five tabs, each showing its fragment; Mine asks a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Assigned only by open() and destroyed by close() after each test, so a test that never
     * called open() would fail in close().
     */
    private ActivityController<MenuActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private MenuActivity open() {
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        // Fragment transactions commit asynchronously on the main looper, so the tab fragment may
        // not be attached until queued work runs.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Returns the only visible fragment, or null when none is. Two visible fragments fail the
     * test, which is how the rotation test catches a duplicated tab.
     */
    private Fragment visible(MenuActivity menu) {
        Fragment shown = null;
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one tab at a time", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private Fragment tap(MenuActivity menu, int radioId) {
        menu.findViewById(radioId).performClick();
        ShadowLooper.idleMainLooper();
        return visible(menu);
    }

    @Test
    public void eachTabShowsItsFragment() {
        // A non-empty uid here contrasts with the empty uid the logged-out test uses.
        UserInfo.getInstance().setUid("10001");
        MenuActivity menu = open();

        // Trace: message gives Star, order gives Guess, discover gives Nearby, me gives Mine, and
        // task returns to Home.
        assertTrue(visible(menu) instanceof HomeFragment);
        assertTrue(tap(menu, R.id.radio_message) instanceof StarFragment);
        assertTrue(tap(menu, R.id.radio_order) instanceof GuessFragment);
        assertTrue(tap(menu, R.id.radio_discover) instanceof NearbyFragment);
        assertTrue(tap(menu, R.id.radio_me) instanceof MineFragmentVC);
        assertTrue(tap(menu, R.id.radio_task) instanceof HomeFragment);
    }

    @Test
    public void mineTabAsksALoggedOutUserToLogIn() {
        UserInfo.getInstance().setUid("");
        MenuActivity menu = open();
        // Moving to the order tab first lets the refused Mine tap show that the previous tab, not
        // Home, stays checked and visible.
        tap(menu, R.id.radio_order);
        // Drops activities started during setup, so the next started activity is the one triggered
        // by the Mine tap.
        shadowOf(menu).clearNextStartedActivities();

        assertTrue(tap(menu, R.id.radio_me) instanceof GuessFragment);
        assertTrue(((RadioButton) menu.findViewById(R.id.radio_order)).isChecked());
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The -1 default makes the check fail when the extra is absent.
        assertEquals(4, login.getIntExtra("tableIndex", -1));
    }

    @Test
    public void aJumpToARunningMenuShowsTheNamedTab() {
        UserInfo.getInstance().setUid("10001");
        MenuActivity menu = open();
        shadowOf(menu).clearNextStartedActivities();

        MenuActivity.startActivityJump(menu, MenuActivity.EXTRA_VALUE_4, false);
        // The started intent is delivered back to the same activity, as a jump to a running menu
        // would arrive.
        controller.newIntent(shadowOf(menu).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(visible(menu) instanceof NearbyFragment);
        assertTrue(((RadioButton) menu.findViewById(R.id.radio_discover)).isChecked());
        // Ordinary tapping still works after the jump.
        assertTrue(tap(menu, R.id.radio_task) instanceof HomeFragment);
    }

    @Test
    public void aRotatedMainScreenShowsOneHomeTabAndKeepsTheUserOnline() {
        UserInfo.getInstance().setUid("10001");
        UserInfo.getInstance().setMode("USER");
        MenuActivity menu = open();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears setup's services, so only a service started after the rotation is found.
        app.clearStartedServices();

        // The user turns the phone: the main screen is built again for landscape.
        Configuration landscape = new Configuration(menu.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The result is reassigned because the controller can hand back a recreated activity.
        menu = controller.configurationChange(landscape).visible().get();
        ShadowLooper.idleMainLooper();

        assertTrue(visible(menu) instanceof HomeFragment);
        Intent ping = app.getNextStartedService();
        assertNotNull("the user stays online after the turn", ping);
        assertEquals(HeartPingService.class.getName(), ping.getComponent().getClassName());
    }
}
