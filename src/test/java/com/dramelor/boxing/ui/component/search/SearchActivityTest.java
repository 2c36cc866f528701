/*
 * Runs searches through two screens against the live server. Articles are found by keyword,
 * reached from the menu's search icon. Users are found by nickname, from a screen started
 * directly. Both cases wait on the adapter's data list rather than on views, then lay the
 * RecyclerView out by hand so view holders exist for reading and clicking rows. Each case ends
 * with a keyword that finds nothing, to check the empty state.
 */
package com.dramelor.boxing.ui.component.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.search.searcharticle.SearchActivity;
import com.dramelor.boxing.ui.component.search.searchstar.SearchStarActivity;
import com.dramelor.boxing.ui.component.userinfo.vc.UserInfoVC;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search: articles by a keyword from the menu's search button; stars by nickname (no caller). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void aKeywordFindsItsArticlesAndARowOpensOne() {
        // An empty uid makes the menu open with no logged-in user.
        UserInfo.getInstance().setUid("");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        Intent opened;
        try {
            ShadowLooper.idleMainLooper();
            // Clears activities started during setup, so the next started intent is the one the
            // search icon fires.
            shadowOf(controller.get()).clearNextStartedActivities();
            controller.get().findViewById(R.id.iv_search_main).performClick();
            opened = shadowOf(controller.get()).getNextStartedActivity();
        } finally {
            // The menu is destroyed even if the click throws, and only its intent is kept.
            controller.destroy();
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search);

        search(search, R.id.sv_list, "李强");
        // The count comes from the adapter's data, which fills before any row is drawn.
        live.await("the articles found", () -> rows(list).size() == 2);
        assertEquals("拳城出击总决赛落幕，新科金腰带诞生", title(list, 0));
        assertEquals("赛事直击：李强对王猛", title(list, 1));
        assertEquals(View.GONE, search.findViewById(R.id.no_data_search).getVisibility());

        // title() has already laid the list out, so the holder at position 1 exists.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article's id and content type are both passed as string extras.
        assertEquals("3", article.getStringExtra("id"));
        assertEquals("2", article.getStringExtra("contentType"));

        search(search, R.id.sv_list, "冰球");
        live.await("the empty answer", () -> search.findViewById(R.id.no_data_search).getVisibility() == View.VISIBLE);
        // An empty answer swaps the list for the no-data view.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aNicknameFindsItsUsersAndARowOpensTheUsersPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchStarActivity.class).putExtra("index", "0");
        SearchStarActivity search = Robolectric.buildActivity(SearchStarActivity.class, intent).setup().get();
        RecyclerView grid = search.findViewById(R.id.rv_search);

        search(search, R.id.sv_star_list, "云雀");
        live.await("the users found", () -> rows(grid).size() == 2);
        layout(grid);
        View row = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(live.server().store().userById(11302).nickName,
                ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        row.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoVC.class.getName(), page.getComponent().getClassName());
        assertEquals(11302, page.getIntExtra("uid", 0));

        search(search, R.id.sv_star_list, "冰球");
        // In this screen the empty answer shows as an empty data list.
        live.await("the empty answer", () -> rows(grid).isEmpty());
    }

    /** Types the keyword into the screen's search bar and taps its search button. */
    private static void search(Activity screen, int bar, String keyword) {
        // Expects the bar's first child to be the text field and its second child to be the search
        // button.
        LinearLayout searchBar = screen.findViewById(bar);
        ((EditText) searchBar.getChildAt(0)).setText(keyword);
        searchBar.getChildAt(1).performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(RecyclerView list) {
        // Reads the adapter's backing list through getmDatas, and the unchecked cast treats any
        // row type as Object.
        return ((RcyCommonAdapter<Object>) list.getAdapter()).getmDatas();
    }

    private static void layout(RecyclerView list) {
        // Measures and lays out at exactly 360 by 640, so the RecyclerView creates holders for the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
    }

    private static String title(RecyclerView list, int position) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title_article))
                .getText().toString();
    }
}
