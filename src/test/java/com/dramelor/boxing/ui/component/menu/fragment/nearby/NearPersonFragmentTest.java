/*
 * Robolectric tests of the Nearby tab's second page, the list of nearby users, built on
 * NearClubFragmentTest's location and navigation helpers. Once the device is located, the app
 * sends the user's position to the server. One test waits until the server's stored user holds
 * those coordinates, then refreshes so the list includes the user at 0m. A row opens that user's
 * UserInfoVC. The user's own row switches the menu to its Mine tab, and a tap while logged out
 * starts LoginActivity. close() destroys the menu and clears the static location after each test.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.UserSortModel;
import com.dramelor.boxing.server.User;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.userinfo.vc.UserInfoVC;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.forgetLocation;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.locateAt;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.openNearbyPage;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.row;
import static com.dramelor.boxing.ui.component.menu.fragment.nearby.NearClubFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby boxers: the users who told the server where they are, nearest first; a row opens
 * the user's page, one's own row the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NearPersonFragmentTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Both tests build the menu, so close() destroys it unconditionally.
     */
    private ActivityController<MenuActivity> controller;

    @After
    public void close() throws Exception {
        controller.destroy();
        forgetLocation();
    }

    @SuppressWarnings("unchecked")
    private static List<UserSortModel> people(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Empty before the adapter is set, so await conditions can call this from the start.
        return adapter == null ? Collections.<UserSortModel>emptyList() : ((RcyCommonAdapter<UserSortModel>) adapter).getmDatas();
    }

    @Test
    public void boxersNearestFirstWithTheUserOnceLocatedARowOpensTheirPage() {
        // Logs in as user 10002, whose stored record the test reads back from the server below.
        UserInfo.getInstance().setUid("10002");
        UserInfo.getInstance().setPhone("13800000002");
        locateAt(31.2290, 121.4545);
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        NearPersonFragment page = openNearbyPage(controller, 1, NearPersonFragment.class);
        final RecyclerView list = page.getView().findViewById(R.id.recycler);
        // This first read can come before the server holds the user's position, so the user may be
        // missing from it.
        live.await("the nearby boxers", () -> people(list).size() > 0);

        // the app told the server where the user is; the next read lists the user too
        User me = live.server().store().userById(10002);
        // Reads the server's store directly; exact equality holds because the app sent back the
        // coordinates locateAt set.
        live.await("the user's location on the server", () -> me.latitude == 31.2290 && me.longitude == 121.4545);
        // Reloads the list by hand; the new read includes the user, for six entries.
        page.onRefresh();
        live.await("the list with the user", () -> people(list).size() == 6);
        // The user is first at 0m, being at the very place the list measures from.
        assertEquals(10002, people(list).get(0).getUid());
        assertEquals("0m | 上海", text(row(list, 0), R.id.tv_sub));
        View jingan = row(list, 1);
        assertEquals("静安踢拳妹", text(jingan, R.id.tv_nick_name));
        assertEquals("121m | 上海", text(jingan, R.id.tv_sub));
        // This user's row shows the gender icon.
        assertEquals(View.VISIBLE, jingan.findViewById(R.id.im_gender).getVisibility());
        assertEquals("外滩夜跑侠", people(list).get(2).getNickName());
        assertEquals("天坛刺拳王", people(list).get(3).getNickName());

        jingan.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(UserInfoVC.class.getName(), intent.getComponent().getClassName());
        UserInfoVC userPage = Robolectric.buildActivity(UserInfoVC.class, intent).setup().get();
        // tv_name can be missing until the page has laid out, hence the null check before the text
        // is read.
        live.await("the user's page", () -> userPage.findViewById(R.id.tv_name) != null
                && "静安踢拳妹".equals(text(userPage.getWindow().getDecorView(), R.id.tv_name)));
    }

    @Test
    public void ownRowOpensMineAndALoggedOutTapAsksToLogIn() {
        UserInfo.getInstance().setUid("10303");
        UserInfo.getInstance().setPhone("13800010303");
        // Located in Beijing; the first row here is the logged-in user 10303.
        locateAt(39.9820, 116.3200);
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        final RecyclerView list = openNearbyPage(controller, 1, NearPersonFragment.class).getView().findViewById(R.id.recycler);
        live.await("the nearby boxers", () -> people(list).size() > 0);
        assertEquals(10303, people(list).get(0).getUid());

        // Clears earlier starts so the next read gets this tap's intent.
        shadowOf(menu).clearNextStartedActivities();
        row(list, 0).performClick();
        // The own-row tap starts an intent for MenuActivity itself; it is delivered as a new
        // intent so the menu switches to the Mine tab.
        controller.newIntent(shadowOf(menu).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) menu.findViewById(R.id.radio_me)).isChecked());

        // Emptying the uid logs the user out, so the tap on another user's row asks for login
        // instead of opening their page.
        UserInfo.getInstance().setUid("");
        row(list, 1).performClick();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
