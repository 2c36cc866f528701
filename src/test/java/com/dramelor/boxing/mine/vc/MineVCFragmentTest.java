/*
 * Drives three Mine tab flows against the LiveServer: taking a user off the block list, logging
 * out from the settings, and opening the support chat. Each test logs a fixed account in through
 * Screens and opens screens by tapping views. It waits on LiveServer for the asynchronous answers,
 * then checks both the UI and the server's store.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.user.result.OfficialUserId;
import com.dramelor.boxing.user.service.OfficialUerIdService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the Mine tab: the black list, logging out in the settings, and the support chat. */
@RunWith(RobolectricTestRunner.class)
public class MineVCFragmentTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own server and Screens,
     * and Screens is built on that same server.
     */
    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    /**
     * The chain makes live the outer rule, so the server is up before the screens rule starts and
     * is torn down only after it ends.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    @Test
    public void theBlackListShowsTheBlockedUsersAndTakesOneOff() {
        screens.logIn(10804);
        BlackListVC blackList = screens.tap(screens.mineTab().get(), R.id.mine_black_list, BlackListVC.class);
        ListView list = blackList.findViewById(R.id.black_list);
        // The adapter fills only after the server answers, so the count is polled instead of read
        // at once; account 10804 starts with two blocked users.
        live.await("the blocked users", () -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(Screens.texts(first).contains("话痨阿龙"));

        // The removal goes through a confirm dialog, and the list reloads to one row only after
        // that dialog is confirmed.
        first.findViewById(R.id.black_list_cell_btn).performClick();
        Screens.confirmDialog();
        live.await("the list without him", () -> list.getAdapter().getCount() == 1);
        assertEquals("移除黑名单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("刷屏小马"));
        // The store shows the server removed just the tapped entry: 10806 is no longer marked,
        // while 10807 stays blocked.
        assertFalse(live.server().store().marked("block", 10804, "10806"));
        assertTrue(live.server().store().marked("block", 10804, "10807"));
    }

    @Test
    public void loggingOutInTheSettingsReturnsToTheMainScreenLoggedOut() {
        screens.logIn(10805);
        ActivityController<MainVC> main = screens.mineTab();
        SettingVC settings = screens.tap(main.get(), R.id.mine_setting_btn, SettingVC.class);
        settings.findViewById(R.id.mine_setting_logout).performClick();
        Screens.confirmDialog();

        // The shared account is logged out by the time the confirm returns, before any new screen
        // is looked at.
        assertFalse(UserAccountVO.sharedInstance().isLogin());
        // The logout shows up as a new start of MainVC with the Find tab in its tabIndex extra;
        // the -1 default makes a missing extra fail the comparison.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainVC.class.getName(), back.getComponent().getClassName());
        assertEquals(MainVC.TAB_FIND, back.getIntExtra("tabIndex", -1));
        // Handing the intent to the running main screen checks that the screen acts on the extra
        // and switches to the Find tab.
        main.newIntent(back);
        assertEquals(MainVC.TAB_FIND, main.get().getCurrentTab());
    }

    @Test
    public void contactingSupportOpensTheChatWithTheServiceAccount() {
        // A new install knows no official account yet.
        OfficialUserId.getInstance().setOfficialUserId(new OfficialUerIdService.OfficialUserIdResult());
        screens.logIn(10805);
        ActivityController<MainVC> main = screens.mineTab();
        // The official ids were emptied above, so the service id only turns positive once opening
        // the Mine tab has fetched them.
        live.await("the official accounts", () -> OfficialUserId.getInstance().getOfficialUerId().service > 0);
        // Activities started by logging in and opening the tab are dropped, so the next started
        // activity is the one the contact tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.get().findViewById(R.id.mine_setting_contact_us).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MySingleChatVC.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the service account's id and its nickname as string extras.
        assertEquals("10011", chat.getStringExtra("userId"));
        assertEquals("官方客服", chat.getStringExtra("nickName"));
    }
}
