/*
 * Tests the guess-record screen of user 10400, which opens on the win/lose records by default or
 * on the triple records when given 1. `tab` searches the visible host fragment's child pages for
 * the one whose "type" argument matches a status, and waits until its list shows the expected row
 * count. The tests check each status's texts, then paging on scroll with extra bets added to the
 * store. The last test checks that a reused row never keeps the payout of the won bet.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.dramelor.boxing.ui.component.guess.GuessScreens.intentOf;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.logIn;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.rows;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My guess records, win/lose and triple, under the status tabs. */
@RunWith(RobolectricTestRunner.class)
public class GuessRecordVCTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final GuessScreens screens = new GuessScreens();

    /**
     * Logs in before the screen is built, so its record requests run as 10400.
     */
    private GuessRecordVC open(Intent intent) {
        logIn(live.server().store().userById(10400));
        return screens.open(GuessRecordVC.class, intent);
    }

    /** The list of the record screen's status tab (null: all), once loaded. */
    private RecyclerView tab(GuessRecordVC screen, String status, int rows) {
        // A one-element array lets the lambda hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        live.await("the " + status + " records", () -> {
            for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
                // Child pages of a host that is not visible are skipped, so only the tab set on
                // screen is searched.
                for (Fragment page : host.isVisible() ? host.getChildFragmentManager().getFragments() : Arrays.<Fragment>asList()) {
                    // `String.valueOf` turns a null status and a missing "type" argument both into
                    // "null". Asking for status null therefore finds the all tab.
                    if (page.getView() != null && String.valueOf(status).equals(String.valueOf(page.getArguments().getString("type")))) {
                        list[0] = page.getView().findViewById(R.id.rv_star_list);
                    }
                }
            }
            // The row-count check also waits for pages that load only once their tab is found.
            return list[0] != null && rows(list[0]) == rows;
        });
        return list[0];
    }

    @Test
    public void winLoseBetsShowUnderTheirStatus() {
        GuessRecordVC screen = open(intentOf(GuessRecordVC::startVC));
        // The all tab holds one seeded bet per status: 4 rows.
        tab(screen, null, 4);
        assertTrue(texts(tab(screen, "GUESSING", 1)).containsAll(Arrays.asList("72KG-铁臂阿龙VS钢拳大熊", "600拳豆—红方(铁臂阿龙)", "竞猜结束后公布")));
        assertTrue(texts(tab(screen, "WAIT", 1)).containsAll(Arrays.asList("待开奖", "200拳豆—蓝方(重锤老魏)", "2.20")));
        List<String> won = texts(tab(screen, "WIN", 1));
        assertTrue(won.toString(), won.containsAll(Arrays.asList("已中奖", "63.5KG-铁臂阿龙VS旋风阿杰", "1.90", "+1,900")));
        assertTrue(texts(tab(screen, "LOSE", 1)).containsAll(Arrays.asList("未中奖", "70KG-闪电小虎VS飞燕小林")));
    }

    @Test
    public void tripleBetsShowUnderTheirStatus() {
        // Passing 1 to `startVC` opens the triple records, which the `tabIndex` check at the end
        // confirms.
        GuessRecordVC screen = open(intentOf(context -> GuessRecordVC.startVC(context, 1)));
        tab(screen, null, 3);
        // 10400 has no triple bet still being guessed.
        tab(screen, "GUESSING", 0);
        assertTrue(texts(tab(screen, "WAIT", 1)).containsAll(Arrays.asList("拳城出击第14站三场连猜", "待开奖", "400拳豆")));
        List<String> won = texts(tab(screen, "WIN", 1));
        assertTrue(won.toString(), won.containsAll(Arrays.asList("已中奖", "连中6个回合(赔率6)", "+2,400")));
        assertTrue(texts(tab(screen, "LOSE", 1)).containsAll(Arrays.asList("拳城出击第13站三场连猜", "未中奖", "200拳豆")));
        assertEquals(1, GuessRecordVC.tabIndex);
    }

    @Test
    public void recordsLoadTheirNextPageOnScroll() {
        // Adds 11 win/lose bets and 11 triple bets to the 4 and 3 that 10400 already has.
        for (int i = 0; i < 11; i++) {
            live.server().store().add("guess-bets", new JsonParser().parse(
                    "{uid: 10400, guessId: 1, betSite: 'RED', betOdds: '1.85', betAmount: 200, joinedTime: '2025-06-02 10:0" + (i % 10) + "'}").getAsJsonObject());
            live.server().store().add("triple-guess-bets", new JsonParser().parse(
                    "{uid: 10400, tripleGuessId: 1, betAmount: 200, betTime: '2025-06-02 10:00', scores: ['红方KO', null, null, '红方KO', null, null, '红方KO', null, null]}").getAsJsonObject());
        }
        // The first page shows 10 rows. After the scroll all 4 + 11 = 15 show.
        RecyclerView winLose = tab(open(intentOf(GuessRecordVC::startVC)), null, 10);
        winLose.scrollBy(0, 100000);
        live.await("the second page", () -> rows(winLose) == 15);

        // Triples: 3 + 11 = 14 once the second page is in.
        RecyclerView triples = tab(open(intentOf(context -> GuessRecordVC.startVC(context, 1))), null, 10);
        triples.scrollBy(0, 100000);
        live.await("the second page", () -> rows(triples) == 14);
    }

    @Test
    public void aReusedRowShowsNoWinOfAnotherBet() {
        // 4 seeded plus 6 added make exactly one page of 10 rows.
        for (int i = 0; i < 6; i++) {
            live.server().store().add("guess-bets", new JsonParser().parse(
                    "{uid: 10400, guessId: 1, betSite: 'RED', betOdds: '1.85', betAmount: 200, joinedTime: '2025-06-02 10:00'}").getAsJsonObject());
        }
        RecyclerView all = tab(open(intentOf(GuessRecordVC::startVC)), null, 10);
        // down to the won bet at the end and back up: the rows scrolled in reuse its row
        boolean won = false;
        // 40 steps of 100 pixels down, then 40 back up, checking every attached row after each
        // step.
        for (int step = 0; step < 80; step++) {
            all.scrollBy(0, step < 40 ? 100 : -100);
            for (int i = 0; i < all.getChildCount(); i++) {
                List<String> row = texts(all.getChildAt(i));
                won |= row.contains("已中奖");
                // Any row showing the win amount must also show the won label. A row that kept the
                // payout of the won bet after being reused would fail here.
                assertTrue(row.toString(), !row.contains("+1,900") || row.contains("已中奖"));
            }
        }
        // Makes sure the scroll actually reached the won bet, so the check above was not vacuous.
        assertTrue(won);
    }
}
