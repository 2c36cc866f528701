/*
 * Plays a triple guess against the live server. The screen loads three matches, and each match's
 * round scores are picked either in the round-picker dialog on the screen or on the match's own
 * page, whose result is handed back. A 400-coin bet then leads to the success screen and the
 * records list. GuessScreens, a rule of its own, opens screens and finds the latest dialog and a
 * screen's texts. The second test feeds a bet JSON to the success screen alone to check which
 * round cells are struck out after a knockout.
 */
package com.dramelor.boxing.ui.component.guess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static com.dramelor.boxing.ui.component.guess.GuessScreens.awaitStarted;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.dialog;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.intentOf;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.logIn;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A triple guess: the scores of three matches picked on the screen and on a match's page, bet in coins. */
@RunWith(RobolectricTestRunner.class)
public class Guess3DetailVCTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final GuessScreens screens = new GuessScreens();

    /** Picks one box in each round of the round picker on screen (0 leaves a round out) and confirms. */
    private static void pickRounds(int... boxes) {
        View picker = dialog();
        int[] rounds = {R.id.guess_huihe_1_view, R.id.guess_huihe_2_view, R.id.guess_huihe_3_view};
        // Indexed by box number, with slot 0 as a placeholder, so box n maps to guess_3_n_tv for n
        // from 1 to 11.
        int[] ids = {0, R.id.guess_3_01_tv, R.id.guess_3_02_tv, R.id.guess_3_03_tv, R.id.guess_3_04_tv, R.id.guess_3_05_tv,
            R.id.guess_3_06_tv, R.id.guess_3_07_tv, R.id.guess_3_08_tv, R.id.guess_3_09_tv, R.id.guess_3_10_tv, R.id.guess_3_11_tv};
        // Only as many rounds as boxes given are touched; pickRounds(7) sets round 1 alone, and a
        // 0 leaves its round unset.
        for (int round = 0; round < boxes.length; round++) {
            if (boxes[round] > 0) {
                ((CheckBox) picker.findViewById(rounds[round]).findViewById(ids[boxes[round]])).setChecked(true);
            }
        }
        picker.findViewById(R.id.dialog_button_affirm).performClick();
    }

    private static void tap(Activity screen, int cell, int view) {
        // Idles the main looper first so work posted since the last step has run before the tap.
        ShadowLooper.idleMainLooper();
        screen.findViewById(cell).findViewById(view).performClick();
    }

    @Test
    public void pickedScoresAreBetInCoinsAndShowInTheRecords() {
        logIn(live.server().store().userById(10400));
        Intent intent = intentOf(context -> Guess3DetailVC.startVC(context, 1, "拳城出击第15站三场连猜"));
        Guess3DetailVC detail = screens.open(Guess3DetailVC.class, intent);
        // detail.data is set once the guess has loaded from the server.
        live.await("the triple guess", () -> detail.data != null);
        assertTrue(texts(detail).containsAll(Arrays.asList("拳城出击第15站三场连猜", "截止时间：2088-06-08 19:30", "竞猜中", "铁臂阿龙", "闪电小虎")));

        detail.findViewById(R.id.guess_3_btn_bet).performClick();
        // Betting before all three matches are picked shows this reminder dialog.
        assertTrue(texts(dialog()).contains("三场比赛需全部竞猜后才能下注哦！"));

        // first and third match picked on this screen
        tap(detail, R.id.guess_3_detail_1_data, R.id.guess_3_cell_pick_btn);
        pickRounds(2, 3, 8);
        tap(detail, R.id.guess_3_detail_3_data, R.id.guess_3_cell_pick_btn);
        pickRounds(7);
        // the second on its match's page, which hands the picks back
        tap(detail, R.id.guess_3_detail_2_data, R.id.guess_3_cell_match_group);
        Intent page = shadowOf(detail).getNextStartedActivityForResult().intent;
        Guess3InnerEachDetailVC inner = screens.open(Guess3InnerEachDetailVC.class, page);
        live.await("the match", () -> inner.data != null);
        assertTrue(texts(inner).containsAll(Arrays.asList("旋风阿杰", "重锤老魏", "比赛时间:2088-06-08 20:40")));
        inner.findViewById(R.id.guess_3_btn_bet).performClick();
        pickRounds(4, 11);
        // A second dialog follows the picker on the match page; confirming it finishes the page
        // with the picks as its result.
        dialog().findViewById(R.id.dialog_button_affirm).performClick();
        assertTrue(inner.isFinishing());
        shadowOf(detail).receiveResult(page, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
        assertTrue(texts(detail).containsAll(Arrays.asList("红10:9", "红10:8", "蓝10:9", "红10:7", "蓝10:6", "蓝方KO", "修改比分")));

        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.guess_3_btn_bet).performClick();
        View bet = dialog();
        assertEquals(View.GONE, bet.findViewById(R.id.guess_dialog_only_gv_show_1).getVisibility());
        ((CheckBox) bet.findViewById(R.id.box_400)).setChecked(true);
        bet.findViewById(R.id.dialog_button_affirm).performClick();
        Betting3SuccessVC success = screens.open(Betting3SuccessVC.class, awaitStarted(live, Betting3SuccessVC.class));
        assertTrue(texts(success).containsAll(Arrays.asList("拳城出击第15站三场连猜", "400拳豆", "铁臂阿龙(红方)", "闪电小虎(蓝方)", "红10:9", "蓝方KO")));

        // 400 coins leave 4600, so user 10400 held 5000 before the bet.
        assertEquals(4600, live.server().store().userById(10400).balance);
        JsonObject stored = live.server().store().items("triple-guess-bets").get(0);
        assertEquals(10400, stored.get("uid").getAsInt());
        assertEquals(400, stored.get("betAmount").getAsInt());
        // Nine slots, three rounds per match in match order: boxes 2, 3, 8 give 红10:9, 红10:8,
        // 蓝10:9; boxes 4, 11 give 红10:7, 蓝10:6 and null; box 7 gives 蓝方KO and two nulls.
        assertEquals("[\"红10:9\",\"红10:8\",\"蓝10:9\",\"红10:7\",\"蓝10:6\",null,\"蓝方KO\",null,null]", stored.get("scores").toString());
        // sumAmount is stored as a string.
        assertEquals("128400", live.server().store().item("triple-guesses", "1").get("sumAmount").getAsString());

        // the success screen's button opens the triple records, the new bet among those still guessing
        ShadowLooper.idleMainLooper();
        success.findViewById(R.id.betting_success_btn).performClick();
        GuessRecordVC records = screens.open(GuessRecordVC.class, awaitStarted(live, GuessRecordVC.class));
        live.await("the records", () -> texts(records).contains("拳城出击第15站三场连猜"));
        assertTrue(texts(records).containsAll(Arrays.asList("400拳豆", "竞猜中")));
    }

    @Test
    public void theSuccessScreenStrikesOutOnlyTheRoundsAfterAKnockout() {
        // Each match's scores use the keys socre1 to socre3; match 2 ends with 蓝方KO in round 2 and
        // match 3 with 红方KO in round 1.
        String bet = "{\"matchTitle\": \"拳城出击第15站三场连猜\", \"betAmount\": \"400\", \"list\": ["
                + "{\"socre1\": \"红10:9\", \"socre2\": \"红10:8\", \"socre3\": \"蓝10:9\"},"
                + "{\"socre1\": \"红10:7\", \"socre2\": \"蓝方KO\"}, {\"socre1\": \"红方KO\"}]}";
        Betting3SuccessVC success = screens.open(Betting3SuccessVC.class, intentOf(context -> Betting3SuccessVC.startVC(context, bet)));
        // Match 1 has no knockout, so its third cell keeps the normal background; match 2's third
        // round and match 3's second round come after a knockout and get the slash image.
        assertEquals(R.drawable.guess_3_bifen_fragment_item_bg, background(success, R.id.guess_3_1_item_3));
        assertEquals(R.mipmap.g3_cell_xiexian_2x, background(success, R.id.guess_3_2_item_3));
        assertEquals(R.mipmap.g3_cell_xiexian_2x, background(success, R.id.guess_3_3_item_2));
    }

    private static int background(Activity screen, int cell) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so backgrounds
        // compare as resource ids.
        return shadowOf(screen.findViewById(cell).getBackground()).getCreatedFromResId();
    }
}
