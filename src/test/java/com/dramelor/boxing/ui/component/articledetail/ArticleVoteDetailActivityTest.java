/*
 * Drives the star-vote screen under Robolectric against a live test server and compares what it
 * shows with the server's store. open logs a user in by setting UserInfo, starts the screen for an
 * article id and waits until the stars container has rows. It keeps that container in the stars
 * field for the other helpers. votes reads a star's shown count, vote taps a star's button and
 * confirms the price dialog, and star reads the stored record of vote item "4". Each check that
 * follows a tap waits for the screen before reading the store.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.Store;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A star vote: its stars with their votes, and a vote paid in coins. */
@RunWith(RobolectricTestRunner.class)
public class ArticleVoteDetailActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Set by open and read by every other helper, so open must run first; a second open replaces
     * it with the new screen's container.
     */
    private ViewGroup stars;

    private ArticleVoteDetailActivity open(String uid, String phone, long aid) {
        UserInfo.getInstance().setUid(uid);
        UserInfo.getInstance().setPhone(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleVoteDetailActivity.class).putExtra("aid", aid);
        ArticleVoteDetailActivity screen = Robolectric.buildActivity(ArticleVoteDetailActivity.class, intent).setup().get();
        stars = screen.findViewById(R.id.ll_container);
        // The stars arrive from the server after setup returns, so reading rows before this wait
        // would find an empty container.
        live.await("the stars", () -> stars.getChildCount() > 0);
        return screen;
    }

    private String votes(int star) {
        return ((TextView) stars.getChildAt(star).findViewById(R.id.tv_vote_num)).getText().toString();
    }

    /** Taps the star's vote button and confirms the price. */
    private void vote(int star) {
        // Idles the main looper first so work posted since the stars loaded has run before the
        // tap.
        ShadowLooper.idleMainLooper();
        stars.getChildAt(star).findViewById(R.id.tv_vote).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        assertEquals("为选手投票需要支付10拳豆", ((TextView) price.findViewById(R.id.dialog_content)).getText().toString());
        price.findViewById(R.id.dialog_button_affirm).performClick();
    }

    private JsonObject star(int index) {
        // Always reads vote item "4", matching the aid the tests pass when they check stored
        // counts; this is the star as stored, not as shown.
        return live.server().store().item("votes", "4").getAsJsonArray("stars").get(index).getAsJsonObject();
    }

    @Test
    public void aPaidVoteTakesThePriceAndCountsForTheStar() {
        open("10101", "13800010101", 4);
        assertEquals(3, stars.getChildCount());
        assertEquals("王猛", ((TextView) stars.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(96票)", votes(1));

        vote(1);
        live.await("the vote", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("(97票)", votes(1));
        assertEquals(97, star(1).get("voteCount").getAsInt());
        // The price is 10 coins: 96 votes become 97 and the balance drops to 490, so user 10101
        // held 500 before the vote.
        assertEquals(490, live.server().store().userById(10101).balance);
    }

    @Test
    public void aBalanceTooSmallLeadsToTheRechargeScreenAndAnEndedVoteTakesNone() {
        // User 10102 holds 5 coins, less than the 10-coin price, so the vote is refused.
        ArticleVoteDetailActivity screen = open("10102", "13800010102", 4);
        vote(0);
        // The refusal comes back from the server as a new dialog, so the wait checks that the
        // latest dialog is showing and carries the low-balance text; content stays null while it
        // is not showing.
        live.await("the refusal", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView content = shown.isShowing() ? (TextView) shown.findViewById(R.id.dialog_content) : null;
            return content != null && "您的余额不足，请先充值哦！".equals(content.getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_affirm).performClick();
        assertEquals(RechargeFirstActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Store store = live.server().store();
        // Nothing was charged or counted: the balance stays 5, and star 0 keeps 120 votes both in
        // the store and on screen.
        assertEquals(5, store.userById(10102).balance);
        assertEquals(120, star(0).get("voteCount").getAsInt());
        assertEquals("(120票)", votes(0));

        // the screen itself turns a vote on an ended campaign away, before any price is asked
        open("10101", "13800010101", 9);
        // Kept so the identity check below proves that the tap opened no new price dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        stars.getChildAt(0).findViewById(R.id.tv_vote).performClick();
        assertEquals("投票活动已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
        // User 10101 still holds 500, so the ended campaign took no coins.
        assertEquals(500, store.userById(10101).balance);
    }
}
