/*
 * Drives the search flow against a LiveServer: it logs in, opens the pre-search screen from the
 * Find tab, submits a keyword, and then reads each result tab's list as it fills. The rule chain
 * starts the live server before Screens and stops it after Screens, so every screen helper talks
 * to a running server. Result lists fill asynchronously, so every count or text check goes through
 * live.await rather than a single read. The later steps reuse the same SearchVC, relying on a new
 * keyword reloading every tab's fragment in place.
 */
package com.dramelor.boxing.search.vc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.matchs.vc.MatchArticalDetailVC;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching from the Find tab, the all, users, posts, videos and news tabs, follow from a user row. */
@RunWith(RobolectricTestRunner.class)
public class SearchVCTest {

    private final LiveServer live = new LiveServer();
    /**
     * Screens is built on the same live server, so the screen helpers and the test share one
     * backend and one store.
     */
    private final Screens screens = new Screens(live);

    /**
     * outerRule(live).around(screens) makes live start first and finish last; reversing the order
     * would let Screens set up before any server runs.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    /**
     * Submits a keyword the way the keyboard's search key does, by sending the IME search action
     * to the box's inner EditText after setting the text.
     */
    private static void search(TTEditText box, String key) {
        box.setText(key);
        box.tfEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The search screen for the key, typed on the screen the Find tab's search bar opens. */
    private SearchVC searchFromFind(String key) {
        MainVC main = screens.findTab();
        // The search bar starts the pre-search screen, which is built from the intent the Find tab
        // recorded.
        main.findViewById(R.id.home_search_area).performClick();
        SearchBeforeVC before = screens.open(SearchBeforeVC.class, shadowOf(main).getNextStartedActivity());
        // The pre-search screen must already show four hot-key chips from the server's data; any
        // other count fails before a search is made.
        assertEquals(4, ((ViewGroup) before.findViewById(R.id.search_bf_hot_key_group)).getChildCount());
        search(before.findViewById(R.id.search_edit_text), key);
        // Submitting closes the pre-search screen, and the SearchVC it started is taken from its
        // next started activity.
        assertTrue(before.isFinishing());
        return screens.open(SearchVC.class, shadowOf(before).getNextStartedActivity());
    }

    /** The list of the tab's page once it holds the number of rows. */
    private ListView tab(SearchVC search, Class<? extends Fragment> type, int rows) {
        // Takes the first fragment of the requested type that the activity's manager holds; if
        // none matches, the loop ends and the AssertionError names the type.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // The video tab keeps its list under a different id from the other tabs, so the id
                // is chosen by type.
                ListView list = fragment.getView().findViewById(type == SearchVideoFragment.class
                        ? R.id.appointment_order_list : R.id.search_dynamic_list);
                // Waits until the adapter exists and holds exactly the given number of rows; a
                // list that settles on another count makes await fail with the type's name.
                live.await(type.getSimpleName() + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so rows that
     * are not on screen can be checked too.
     */
    private static String text(ListView list, int row, int id) {
        return Screens.text(list.getAdapter().getView(row, null, list), id);
    }

    @Test
    public void aKeywordFindsWhatMatchesInEveryTabAndAUserRowFollows() {
        // Logs in as 12002, the user id that the store's follow marks are checked against below.
        Screens.logInWithProfile(live, 12002);
        SearchVC search = searchFromFind("星期五");

        // All: the user, the post, the first three of four videos and the news, kind by kind.
        ListView all = tab(search, SearchAllFragment.class, 1 + 1 + 3 + 1);
        // Rows come kind by kind, so with 1 + 1 + 3 + 1 rows the user is at index 0, the post at
        // 1, the videos at 2 to 4 and the news at 5.
        assertEquals("拳击星期五", text(all, 0, R.id.follow_item_name));
        assertEquals("拳击星期五：本周六晚八点，主赛事阿龙对阵阿杰。", text(all, 1, R.id.comment_pl_context));
        assertEquals("阿龙对阵阿杰 完整版", text(all, 2, R.id.tv_video_desc));
        assertEquals("拳击星期五：阿龙第三回合KO对手，卫冕成功", text(all, 5, R.id.tv_title_article));

        assertEquals("拳击星期五", text(tab(search, SearchUserFragment.class, 1), 0, R.id.follow_item_name));
        tab(search, SearchDynamicFragment.class, 1);
        // The video tab lists all four videos, not the three shown in All; index 3 is the fourth.
        assertEquals("拳击星期五赛前发布会", text(tab(search, SearchVideoFragment.class, 4), 3, R.id.tv_video_desc));
        ListView news = tab(search, SearchArticleFragment.class, 1);
        // Tapping the only news row starts the article detail screen with the article's id as an
        // int extra, 4 here.
        news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(MatchArticalDetailVC.class.getName(), article.getComponent().getClassName());
        assertEquals(4, article.getIntExtra("articleId", -1));

        // A new keyword reaches every tab: another user, and nothing where nothing matches.
        search(search.findViewById(R.id.search_edit_text), "海选娜娜");
        // tab can return while the list still holds the previous keyword's single user row, so the
        // new name itself is awaited.
        ListView other = tab(search, SearchUserFragment.class, 1);
        live.await("the other user", () -> "海选娜娜".equals(text(other, 0, R.id.follow_item_name)));
        // Zero rows means an adapter that exists but is empty for this keyword.
        tab(search, SearchArticleFragment.class, 0);
        tab(search, SearchVideoFragment.class, 0);
        // A user row's button follows the user, and a second tap unfollows.
        search(search.findViewById(R.id.search_edit_text), "拳击星期五");
        ListView users = tab(search, SearchUserFragment.class, 1);
        live.await("the account", () -> "拳击星期五".equals(text(users, 0, R.id.follow_item_name)));
        // Each step rebuilds the row from the adapter, so clicks and checks see the row's current
        // follow state rather than a view made before the change.
        users.getAdapter().getView(0, null, users).findViewById(R.id.follow_item_follow_status).performClick();
        // The follow is checked in the server's store, keyed by the follower 12002 and the
        // followed account's id as a string.
        live.await("the follow", () -> live.server().store().marked("follow", 12002, "10010"));
        // The followed state shows only as the button's background resource.
        live.await("the row shown followed", () -> shadowOf(users.getAdapter().getView(0, null, users)
                .findViewById(R.id.follow_item_follow_status).getBackground()).getCreatedFromResId() == R.mipmap.follow_default_2x);
        // A second tap on the same button removes the mark from the store.
        users.getAdapter().getView(0, null, users).findViewById(R.id.follow_item_follow_status).performClick();
        live.await("the unfollow", () -> !live.server().store().marked("follow", 12002, "10010"));
    }
}
