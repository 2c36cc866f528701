/*
 * Robolectric test of the Star tab, which holds one list of user videos per type, 1 for the latest
 * and 2 for the hot ones. The LiveServer serves the pages, and the Screens rule, chained inside
 * it, opens the menu and destroys it after the test. starList shows the tab and finds a list by
 * the type in its fragment's arguments. The test waits for the first page, scrolls to the end to
 * load the next page, switches to the hot list by its tab text, and taps a row to check the video
 * screen's intent. starList and title are public for use by other tests.
 */
package com.dramelor.boxing.ui.component.menu.fragment.star;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Star tab lists the latest and the hot user videos, a page at a time; a row opens the video. */
@RunWith(RobolectricTestRunner.class)
public class StarFragmentTest {

    /**
     * Not a rule on its own: the RuleChain below starts it before the screens and ends it after
     * them.
     */
    private final LiveServer live = new LiveServer();

    /** Destroys the menu after the test: it stays subscribed to the app's events until then, as in MenuActivityTest. */
    private final Screens screens = new Screens(live);

    /**
     * outerRule(live).around(screens) sets up the server first, then the screens, and tears them
     * down in reverse order.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    @Test
    public void latestAndHotVideosPageAndARowOpensTheVideo() {
        // Logs in as user 10002 before the menu opens.
        UserInfo.getInstance().setUid("10002");
        MenuActivity menu = screens.open(MenuActivity.class, null);
        RecyclerView latest = starList(menu, 1);
        RecyclerView hot = starList(menu, 2);
        // The wait also needs row 0 laid out, since title reads a row's view, not the adapter's
        // data.
        live.await("the first page of the latest videos", () -> latest.getAdapter().getItemCount() == 11
                && latest.findViewHolderForAdapterPosition(0) != null);
        assertEquals("女子拳击比赛集锦", title(latest, 0));

        // Scrolling far past the end loads the next page, which brings the count from 11 to 13.
        latest.scrollBy(0, 100000);
        live.await("the second page", () -> latest.getAdapter().getItemCount() == 13);
        // Row 11 may not be laid out after the scroll, so the list is moved to it and awaited.
        latest.scrollToPosition(11);
        live.await("the last row", () -> latest.findViewHolderForAdapterPosition(11) != null);
        assertEquals("沙袋连击三分钟", title(latest, 11));

        // The hot list is shown by tapping its tab text; clickText takes the first view whose text
        // matches.
        clickText(hot.getRootView(), "热门");
        live.await("the hot videos", () -> hot.getAdapter().getItemCount() == 11
                && hot.findViewHolderForAdapterPosition(0) != null);
        assertEquals("实战：抱摔破解", title(hot, 0));
        assertEquals("120", ((TextView) hot.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_zan_num)).getText().toString());

        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(UserVideoActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row's video id reaches UserVideoActivity as a long extra named vId.
        assertEquals(6L, open.getLongExtra("vId", 0));
    }

    /** The list of a type (1 latest, 2 hot) on the menu's Star tab, which this shows. */
    public static RecyclerView starList(MenuActivity menu, int type) {
        // radio_message is the menu button that shows the Star tab; the click and idle run on
        // every call, so calling again is harmless.
        menu.findViewById(R.id.radio_message).performClick();
        ShadowLooper.idleMainLooper();
        StarFragment star = null;
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StarFragment) {
                star = (StarFragment) fragment;
            }
        }
        for (Fragment sub : star.getChildFragmentManager().getFragments()) {
            // Each list fragment carries its type in its arguments; a child fragment with no
            // arguments would throw a NullPointerException here.
            if (sub.getArguments().getInt("type") == type) {
                return sub.getView().findViewById(R.id.rv_star_list);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    public static String title(RecyclerView list, int position) {
        // The row must be laid out; for a position with no view this is null and the next line
        // throws.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose shown text contains the given text, ignoring
        // case; get(0) throws when nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
