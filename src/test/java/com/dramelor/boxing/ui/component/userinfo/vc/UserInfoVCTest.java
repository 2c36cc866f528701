/*
 * Tests UserInfoVC, another user's page, through Robolectric with the LiveServer rule's store as
 * the backend. Each test logs in through LoginActivity's fields and waits for the wallet balance
 * the login loads, then opens the page through UserInfoVC.startActivity so it gets the same intent
 * the app builds. The page's ListView is read through row(), which builds each row fresh from the
 * adapter: row 0 is the profile, row 1 the fan and win totals, and later rows the matches. The
 * tests cover a like, tips inside and beyond the balance, opening a match's detail, opening the
 * chat, and one page keeping its own rows after a second page on top is closed.
 */
package com.dramelor.boxing.ui.component.userinfo.vc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.component.match.MatchDataDetailVC;
import com.dramelor.boxing.ui.component.mine.vc.FansListVC;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page: match data and fans, a like, a tip in coins, a match's data, chat. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void showsMatchDataAndFansThenALikeAndATipMoveTheCounts() {
        LoginActivity login = login("13800000001", "boxing01", "1200");
        UserInfoVC page = open(login, 10500);
        ListView list = page.findViewById(R.id.list_view);
        // Four rows and the nickname in row 0 together show that both the profile reply and the
        // match-data reply have been bound.
        live.await("the user and the match data", () -> list.getCount() == 4 && texts(row(list, 0)).contains("拳王阿龙"));
        assertTrue(texts(row(list, 0)).contains("十年拳龄，只为站上最高的擂台。"));
        assertEquals("1", text(row(list, 0), R.id.tv_prise));
        assertEquals("12", text(row(list, 1), R.id.tv_sheng));
        assertEquals("2018拳王争霸赛 半决赛", text(row(list, 2), R.id.tv_match_name));

        page.findViewById(R.id.match_data_dianzan).performClick();
        live.await("the like", () -> "2".equals(text(row(list, 0), R.id.tv_prise)));
        // The like is recorded as a "praise" mark from 10001 on the string key "10500", the same
        // shape UserDataActivityTest checks.
        assertTrue(live.server().store().marked("praise", 10001, "10500"));

        Dialog tip = tipDialog(page);
        tip.findViewById(R.id.box_200).performClick();
        tip.findViewById(R.id.tv_ok).performClick();
        live.await("the tip", () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Worked numbers: the login waited for a balance of 1200, and box_200 takes 200, leaving
        // 1000. The target's rewardTotal goes from 300 to 500, the value the third test shows
        // unchanged. The wallet in UserInfo and row 0's reward text, shown with two decimals,
        // follow the server.
        assertEquals(1000, live.server().store().userById(10001).balance);
        assertEquals(500, live.server().store().userById(10500).rewardTotal);
        assertEquals("1000", UserInfo.getInstance().getMyFund().getCurrentBalance());
        assertEquals("500.00", text(row(list, 0), R.id.tv_reward));
    }

    @Test
    public void aMatchRowOpensThatMatchsDataAndChatOpensTheConversation() {
        LoginActivity login = login("13800000001", "boxing01", "1200");
        UserInfoVC page = open(login, 10500);
        ListView list = page.findViewById(R.id.list_view);
        live.await("the match data", () -> list.getCount() == 4);

        // Both the position and the id passed are 2, the first match row after the profile and the
        // totals.
        list.performItemClick(row(list, 2), 2, 2);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchDataDetailVC.class.getName(), detail.getComponent().getClassName());
        // The detail activity is built from the exact intent the list click queued, so its extras
        // reach MatchDataDetailVC unchanged.
        MatchDataDetailVC match = Robolectric.buildActivity(MatchDataDetailVC.class, detail).setup().get();
        // The detail's fields are looked up from the decor view, and the await covers the detail's
        // own request for the match data.
        live.await("the match's data", () -> "58".equals(text(match.getWindow().getDecorView(), R.id.match_data_daji)));
        assertEquals("42.6%", text(match.getWindow().getDecorView(), R.id.match_data_dajilv));
        assertEquals("31", text(match.getWindow().getDecorView(), R.id.head_boxing_daji));

        page.findViewById(R.id.btn_chat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MySingleChatVC.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the user id as a String extra and the nickname from the loaded
        // profile, so it depends on the profile reply having arrived.
        assertEquals("10500", chat.getStringExtra("userId"));
        assertEquals("拳王阿龙", chat.getStringExtra("nickName"));
    }

    @Test
    public void aTipWithoutAnAmountOrBeyondTheBalanceIsRefusedOnTheScreen() {
        LoginActivity login = login("13800000002", "boxing02", "300");
        UserInfoVC page = open(login, 10500);
        ListView list = page.findViewById(R.id.list_view);
        live.await("the user", () -> list.getAdapter() != null && texts(row(list, 0)).contains("拳王阿龙"));

        Dialog tip = tipDialog(page);
        ((TextView) tip.findViewById(R.id.guess_dialog_team_edit)).setText("0");
        tip.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());

        tip.findViewById(R.id.box_500).performClick();
        tip.findViewById(R.id.tv_ok).performClick();
        // A balance of 300 cannot cover box_500, so a second dialog opens over the tip dialog. The
        // two balances checked after it stay at their starting 300, which shows no request changed
        // them.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused != tip && refused.isShowing());
        assertTrue(texts(refused.getWindow().getDecorView()).contains("您的余额不足，请先充值哦！"));
        assertEquals(300, live.server().store().userById(10002).balance);
        assertEquals(300, live.server().store().userById(10500).rewardTotal);
    }

    @Test
    public void aVideoPageKeepsItsRowsAfterAnotherUsersPageOnTopIsClosed() {
        LoginActivity login = login("13800000001", "boxing01", "1200");
        UserInfoVC.startActivity(login, 10002);
        ActivityController<UserInfoVC> first = Robolectric.buildActivity(UserInfoVC.class, shadowOf(login).getNextStartedActivity()).setup();
        // The first page opens for user 10002 from the login screen's queued intent, and its
        // controller is kept so the test can pause and resume it as Android would.
        ListView list = first.get().findViewById(R.id.list_view);
        // Both of its replies (profile and match data) are in before the next page resets the shared mode.
        live.await("the videos", () -> first.get().btnVideoList.isChecked() && list.getCount() >= 3
                && ReflectionHelpers.getField(first.get(), "matchDateResult") != null);

        // Another user's page on top, then closed: Android resumes the first before destroying it.
        first.pause();
        // Pausing first, building the second page, then pausing the second before resuming the
        // first and destroying the second repeats Android's order for closing a page on top. The
        // first page's data must survive the resume that comes before the second page's destroy.
        UserInfoVC.startActivity(login, 10500);
        ActivityController<UserInfoVC> second = Robolectric.buildActivity(UserInfoVC.class, shadowOf(login).getNextStartedActivity()).setup();
        ListView secondList = second.get().findViewById(R.id.list_view);
        live.await("the other user's match data", () -> secondList.getCount() == 4);
        second.pause();
        first.resume();
        second.stop().destroy();

        // Row 1 of the first page must still open FansListVC after the second page has come and
        // gone, so its rows still belong to the first page's own data.
        list.performItemClick(row(list, 1), 1, 1);
        Intent fans = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(FansListVC.class.getName(), fans.getComponent().getClassName());
    }

    /** Opens the tip dialog and lets it show (its buttons take taps once it is on screen). */
    private static Dialog tipDialog(UserInfoVC page) {
        page.findViewById(R.id.match_data_dashang).performClick();
        // The dialog is shown through the main looper, and until it is idled getLatestDialog may
        // not return it or its buttons may not respond.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in on the TT login screen and waits for the wallet the login loads. */
    private LoginActivity login(String phone, String password, String balance) {
        // Clears the shared session, so the balance wait can only be met by this login's wallet.
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText(phone);
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waiting on the wallet balance, not the uid, makes sure the fund request that follows the
        // login has finished too.
        live.await("the login", () -> balance.equals(UserInfo.getInstance().getMyFund().getCurrentBalance()));
        // Pops the activity the login started, so the next getNextStartedActivity in open()
        // returns the UserInfoVC intent.
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    /** The user page as UserInfoVC.startActivity opens it. */
    private UserInfoVC open(LoginActivity from, int uid) {
        UserInfoVC.startActivity(from, uid);
        return Robolectric.buildActivity(UserInfoVC.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view from its current data, so the
        // reads do not depend on what the ListView has laid out or recycled.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every TextView under view, depth first, in child order. Views that are
     * neither a TextView nor a ViewGroup add nothing, so a lone image gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
