/*
 * Tests the Guess tab and the per-type screen behind it. `guessTab` opens the menu, switches to
 * the Guess tab and waits for a pager of three guess-type cells. Tapping a cell starts
 * `MatchGuessListVC`; that intent is taken from the application and the screen is opened with it.
 * `list` finds the two tabs' lists by fragment type, which the tests use to check paging,
 * expanding a triple guess and the rules link. A type with no guesses must hide both lists and
 * show the no-data note instead.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.OvalImageView;
import com.dramelor.boxing.ui.component.webview.WebViewNativeVC;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dramelor.boxing.ui.component.guess.GuessScreens.rows;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.started;
import static com.dramelor.boxing.ui.component.guess.GuessScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Guess tab's guess types, a type's win/lose guesses page by page, its triple guesses, the rules. */
@RunWith(RobolectricTestRunner.class)
public class GuessFragmentTest {

    @Rule
    public final LiveServer live = new LiveServer();
    @Rule
    public final GuessScreens screens = new GuessScreens();

    /** The Guess tab's pager, once the guess types are in. */
    private ViewPager guessTab() {
        // The menu needs no intent extras.
        MenuActivity menu = screens.open(MenuActivity.class, null);
        menu.findViewById(R.id.radio_order).performClick();
        live.await("the guess types", () -> {
            ViewPager pager = menu.findViewById(R.id.guess_layout_viewpager);
            // The adapter is null and the pager empty until the types arrive; three children means
            // all three types are bound.
            return pager != null && pager.getAdapter() != null && pager.getChildCount() == 3;
        });
        return menu.findViewById(R.id.guess_layout_viewpager);
    }

    /** The list of one of the type screen's two tabs (0 win/lose, 1 triple guesses). */
    private static RecyclerView list(MatchGuessListVC screen, int tab) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Does not assume fragment order. The first fragment is taken when its being a
        // `Guess3MatchFragment` matches the wanted tab. For example, with tab 1 and fragments[0] a
        // `Guess3MatchFragment`, true == true picks index 0; with tab 0 the same check is false
        // and index 1 is picked.
        Fragment fragment = fragments.get(0) instanceof Guess3MatchFragment == (tab == 1) ? fragments.get(0) : fragments.get(1);
        return fragment.getView().findViewById(R.id.rv_info_list);
    }

    @Test
    public void theTabListsTheTypesAndATypesGuessesPageByPage() {
        ViewPager pager = guessTab();
        List<String> names = new ArrayList<>();
        OvalImageView first = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            OvalImageView type = pager.getChildAt(i).findViewById(R.id.guess_adapter_cell_img);
            names.add(type.getGuessTypeName());
            // Keeps the cell with guess id 1, and it stays null if no cell has that id.
            first = type.getGuessId() == 1 ? type : first;
        }
        assertTrue(names.containsAll(Arrays.asList("拳城出击", "职业拳王赛", "业余公开赛")));

        first.performClick();
        Intent intent = started();
        MatchGuessListVC screen = screens.open(MatchGuessListVC.class, intent);
        assertTrue(texts(screen).contains("拳城出击"));
        RecyclerView guesses = list(screen, 0);
        // `rows` leaves out the load-more footer; the first page holds 10 guesses.
        live.await("the first page", () -> rows(guesses) == 10);
        assertTrue(texts(guesses).containsAll(Arrays.asList("拳城出击第15站-63.5KG", "铁臂阿龙", "闪电小虎", "竞猜中", "104000")));
        // Scrolling far past the end reaches the footer and loads the next page, which brings 2
        // more guesses (10 → 12).
        guesses.scrollBy(0, 100000);
        live.await("the second page", () -> rows(guesses) == 12);

        RecyclerView triples = list(screen, 1);
        live.await("the triple guesses", () -> rows(triples) == 3);
        assertTrue(texts(triples).containsAll(Arrays.asList("拳城出击第15站三场连猜", "竞猜中", "128,000")));
        // Row 0 must already be laid out, or the view holder lookup returns null.
        View row = triples.findViewHolderForAdapterPosition(0).itemView;
        // Expanding the row changes its button to the collapse label and shows all three bouts.
        row.findViewById(R.id.guess_3_up_down_btn).performClick();
        assertTrue(texts(row).containsAll(Arrays.asList("收起", "第一场：63.5KG", "铁臂阿龙 VS 闪电小虎", "第三场：75KG")));

        // The nav bar's right button opens the betting rules.
        screen.findViewById(R.id.nav_right_btn).performClick();
        Intent rules = started();
        assertEquals(WebViewNativeVC.class.getName(), rules.getComponent().getClassName());
        // Matches the local asset URL anywhere in the extras, without depending on its key name.
        assertTrue(rules.getExtras().toString().contains("file:///android_asset/bettingrule.html"));
    }

    @Test
    public void aTypeWithoutGuessesShowsTheNoDataNote() {
        ViewPager pager = guessTab();
        for (int i = 0; i < pager.getChildCount(); i++) {
            OvalImageView type = pager.getChildAt(i).findViewById(R.id.guess_adapter_cell_img);
            // Only type 3, which has no guesses, is tapped; `started()` below then yields its
            // intent.
            if (type.getGuessId() == 3) {
                type.performClick();
            }
        }
        MatchGuessListVC screen = screens.open(MatchGuessListVC.class, started());
        // Both lists must be GONE, because `texts` skips hidden views and would otherwise still
        // read their rows.
        live.await("both empty lists", () -> list(screen, 0).getVisibility() == View.GONE
                && list(screen, 1).getVisibility() == View.GONE);
        assertTrue(texts(screen).contains("暂无比赛竞猜"));
    }
}
