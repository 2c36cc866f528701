/*
 * Drives the guess detail screen against the live server, checking both the screen and the
 * server's store. `open` logs a user in, builds the screen from the intent its own start method
 * makes, and waits in `loaded` until the guess and balance are bound. `betDialog` taps one side's
 * vote button and returns the bet dialog. Each test then reads the screen's texts, toasts and
 * started activities, along with the store's user balance and `guess-bets` items. `resume` clears
 * what `loaded` waits on before pausing and resuming, so a later wait can only pass on a fresh
 * read.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.dramelor.boxing.ui.component.guess.GuessScreens.dialog;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.intentOf;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.logIn;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.started;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A win/lose guess: bets from the bet dialog in coins, refusals, the success screen. */
@RunWith(RobolectricTestRunner.class)
public class GuessDetailVCTest {

    /**
     * Gives each test the server whose store it seeds and reads; `await` waits until its condition
     * holds, naming it by the label.
     */
    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final GuessScreens screens = new GuessScreens();

    /** The detail screen of a guess as a row of the guess list opens it, once its detail and the balance are in. */
    private GuessDetailVC open(int uid, int guessId) {
        // Must come before the screen is built, so the screen's requests run as this user.
        logIn(live.server().store().userById(uid));
        // Captures the intent that `startVC` would start, so the screen gets the same extras a
        // list row gives it.
        Intent intent = intentOf(context -> GuessDetailVC.startVC(context, guessId));
        return loaded(screens.open(GuessDetailVC.class, intent));
    }

    private GuessDetailVC loaded(GuessDetailVC detail) {
        // The private `myFund` is read by reflection. The red name in the texts shows the detail
        // is bound to views, not only stored in `data`.
        live.await("the guess and the balance", () -> detail.data != null && ReflectionHelpers.getField(detail, "myFund") != null
                && texts(detail).contains(detail.data.guessMatchData.redName));
        return detail;
    }

    /** Back on the screen (from the success screen, say), once it has read the guess and the balance again. */
    private void resume(GuessDetailVC detail) {
        // Without clearing both fields, `loaded` would pass at once on the values from before the
        // bet.
        detail.data = null;
        ReflectionHelpers.setField(detail, "myFund", null);
        screens.pauseAndResume(detail);
        loaded(detail);
    }

    /** Taps the vote button of one side and answers the dialog it opens. */
    private View betDialog(GuessDetailVC detail, boolean red) {
        // Runs queued main-thread work first, so the tap meets the screen as its loads left it.
        ShadowLooper.idleMainLooper();
        detail.findViewById(red ? R.id.guess_detail_red_data : R.id.guess_detail_blue_data)
                .findViewById(R.id.guess_detail_vote_btn).performClick();
        // Null if the latest dialog is not showing, so a dialog that never opened fails at the
        // first `findViewById`.
        return dialog();
    }

    /**
     * Keeps the store's order, so `get(0)` is the first of that user's bets in the store.
     */
    private List<JsonObject> bets(int uid) {
        List<JsonObject> bets = new ArrayList<>();
        for (JsonObject bet : live.server().store().items("guess-bets")) {
            if (bet.get("uid").getAsInt() == uid) {
                bets.add(bet);
            }
        }
        return bets;
    }

    @Test
    public void aBetOfADialogAmountTakesTheCoinsAndOpensTheSuccessScreen() {
        // User 10400 starts with 5,000 coins, as the dialog's wallet line shows below.
        GuessDetailVC detail = open(10400, 1);
        assertTrue(texts(detail).contains("拳城出击第15站-63.5KG"));
        assertTrue(texts(detail).contains("铁臂阿龙"));

        View dialog = betDialog(detail, true);
        assertEquals("我的拳豆:5,000", ((TextView) dialog.findViewById(R.id.guess_dialog_money_top)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.box_1000)).setChecked(true);
        dialog.findViewById(R.id.dialog_button_affirm).performClick();
        // `started()` consumes each started intent, so the condition returns false until the app
        // starts a screen. The asserts inside then check that this screen is the success screen.
        live.await("the success screen", () -> {
            Intent next = started();
            if (next == null) {
                return false;
            }
            assertEquals(BettingSuccessVC.class.getName(), next.getComponent().getClassName());
            BettingSuccessVC success = screens.open(BettingSuccessVC.class, next);
            List<String> shown = texts(success);
            assertTrue(shown.toString(), shown.contains("拳城出击第15站-63.5KG"));
            assertTrue(shown.contains("红方胜"));
            assertTrue(shown.contains("1,000拳豆"));
            assertTrue(shown.contains("1.85 (以竞猜结束时的赔率为准)"));
            return true;
        });
        // The server took the bet: 5,000 − 1,000 = 4,000.
        assertEquals(4000, live.server().store().userById(10400).balance);
        JsonObject bet = bets(10400).get(0);
        assertEquals(1, bet.get("guessId").getAsInt());
        assertEquals("RED", bet.get("betSite").getAsString());
        assertEquals(1000, bet.get("betAmount").getAsInt());

        // back on the detail, the wallet and the pool show the bet
        resume(detail);
        // The blue side's dialog is opened only to read the wallet line, which now shows the
        // balance read again after `resume`.
        assertEquals("我的拳豆:4,000", ((TextView) betDialog(detail, false).findViewById(R.id.guess_dialog_money_top)).getText().toString());
        // the pool's digit cells, from the first to the last
        assertEquals("0000105000", String.join("", texts(detail.douView).subList(1, 11)));
    }

    @Test
    public void anOwnAmountIsBetAndAnEmptyOneIsRefused() {
        // Guess 2 is bet on the blue side this time.
        GuessDetailVC detail = open(10400, 2);
        View dialog = betDialog(detail, false);
        EditText own = dialog.findViewById(R.id.guess_dialog_team_edit);
        // Typing and then clearing leaves an emptied field rather than an untouched one. The
        // confirm tap must still be refused with a toast, and the dialog stays open.
        own.setText("6");
        own.setText("");
        dialog.findViewById(R.id.dialog_button_affirm).performClick();
        assertEquals("请选择投注金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShown());

        own.setText("600");
        dialog.findViewById(R.id.dialog_button_affirm).performClick();
        // Only waits for some screen to start; the balance and the stored bet prove the 600 went
        // through.
        live.await("the bet", () -> started() != null);
        // 5,000 − 600 = 4,400, and the stored side is blue.
        assertEquals(4400, live.server().store().userById(10400).balance);
        assertEquals("BLUE", bets(10400).get(0).get("betSite").getAsString());
        assertEquals(600, bets(10400).get(0).get("betAmount").getAsInt());
    }

    @Test
    public void aBetAboveTheBalanceLeadsToRecharge() {
        // the dialog knows the balance: 400 of 300 coins turns its button into a recharge
        GuessDetailVC detail = open(10002, 1);
        View dialog = betDialog(detail, true);
        ((CheckBox) dialog.findViewById(R.id.box_400)).setChecked(true);
        TextView affirm = dialog.findViewById(R.id.dialog_button_affirm);
        // The button text changes as soon as the amount is checked, before any tap.
        assertEquals("去充值(拳豆不足)", affirm.getText().toString());
        affirm.performClick();
        assertEquals(RechargeFirstActivity.class.getName(), started().getComponent().getClassName());

        // the balance fell since it was read: the server refuses (code 20) and the screen offers a recharge
        live.server().store().userById(10002).balance = 100;
        betDialog(detail, true).findViewById(R.id.dialog_button_affirm).performClick();
        live.await("the refusal", () -> dialog() != null && texts(dialog()).contains("您的余额不足，请先充值哦！"));
        dialog().findViewById(R.id.dialog_button_affirm).performClick();
        assertEquals(RechargeFirstActivity.class.getName(), started().getComponent().getClassName());
        // The refused bet takes nothing and stores nothing.
        assertEquals(100, live.server().store().userById(10002).balance);
        assertTrue(bets(10002).isEmpty());
    }

    @Test
    public void aGuessPastItsDeadlineTakesNoBet() {
        GuessDetailVC detail = open(10400, 3);
        // The deadline is moved in the store after the screen loaded, so the screen still offers
        // the vote and only the server refuses it.
        live.server().store().item("guesses", "3").addProperty("expiredTime", "2020-01-01 19:30");
        betDialog(detail, true).findViewById(R.id.dialog_button_affirm).performClick();
        live.await("the refusal", () -> "竞猜已截止，不能再投注了".equals(ShadowToast.getTextOfLatestToast()));
        // No success screen starts, the balance stays 5,000, and the user keeps only their 4
        // earlier bets.
        assertNull(started());
        assertEquals(5000, live.server().store().userById(10400).balance);
        assertEquals(4, bets(10400).size());

        resume(detail);
        // Read again, the guess is past its deadline and shows as waiting for its result.
        assertEquals("WAIT", detail.data.guessMatchData.status);
        assertTrue(texts(detail).contains("待开奖"));
    }
}
