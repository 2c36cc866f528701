/*
 * Runs MainVC opened on the Find tab against the live server and checks its three paged lists:
 * latest, following and hot posts. openFind keeps the activity controller so the After method can
 * destroy it and log out. page() reaches a list through the Find fragment's child fragments and
 * waits for its first page. Tests assert both on row views and on the server store, whose seeded
 * data fixes counts such as ten posts per page and twelve in all.
 */
package com.dramelor.boxing.find.vc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V14: MainVC's Find tab, the latest, following and hot posts, and what a row does. */
@RunWith(RobolectricTestRunner.class)
public class FindVCFragmentTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Held so the activity can be destroyed in close() and, in the following test, between two
     * logins.
     */
    private ActivityController<MainVC> controller;

    @After
    public void close() {
        // Null when a test fails before openFind has run.
        if (controller != null) {
            controller.destroy();
        }
        UserAccountVO.sharedInstance().logout();
    }

    private MainVC openFind() {
        MainVC.startActivity(RuntimeEnvironment.getApplication(), MainVC.TAB_FIND);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainVC.class, intent).setup();
        return controller.get();
    }

    /** The list of the Find tab's page at the pager position, once its first page has arrived. */
    private ListView page(MainVC main, int position) {
        ViewPager pager = main.findViewById(R.id.find_view_pager);
        // The Find fragment is MainVC's first fragment and its child fragments are in pager order,
        // so position selects the tab.
        Fragment inner = ((FindVCFragment) main.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().getFragments().get(position);
        ListView list = inner.getView().findViewById(R.id.appointment_order_list);
        // The adapter stays null until the page's first load completes.
        live.await("the posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void latestPostsShowAndALikeReachesTheServer() {
        Screens.logInWithProfile(live, 10002);
        MainVC main = openFind();
        // The banner shows a dot for each of the two banners.
        ViewGroup banner = main.findViewById(R.id.find_top_banner);
        // Child 1 of the banner holds its indicator dots; two dots mean both banners have arrived.
        live.await("the banners", () -> ((ViewGroup) banner.getChildAt(1)).getChildCount() == 2);
        ListView latest = page(main, 0);
        // The first page holds ten posts; loading more adds two, for twelve.
        assertEquals(10, latest.getAdapter().getCount());
        assertEquals("今晚训练结束，沙袋打了十二个回合。", Screens.text(row(latest, 0), R.id.comment_pl_context));
        assertEquals("铁拳阿龙", Screens.text(row(latest, 0), R.id.comment_item_name));

        row(latest, 0).findViewById(R.id.comment_pl_comment_zan).performClick();
        // The like count is shown with two leading spaces, so the comparison includes them.
        live.await("the like", () -> "  2".equals(Screens.text(row(latest, 0), R.id.comment_pl_comment_zan)));
        assertEquals(7, live.server().store().items("post-likes").size());

        row(latest, 0).findViewById(R.id.comment_pl_other_btn).performClick();
        // Tapping share_wchat in the share dialog counts a share, so the forward count rises to 1
        // both on the row and on post 12 in the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wchat).performClick();
        live.await("the share", () -> "  1".equals(Screens.text(row(latest, 0), R.id.comment_pl_other_btn)));
        assertEquals(1, live.server().store().item("posts", "12").get("forward_count").getAsInt());

        // Pulling up at the end loads the second page.
        SmartRefreshLayout more = (SmartRefreshLayout) latest.getParent();
        ((OnLoadMoreListener) ReflectionHelpers.getField(more, "mLoadMoreListener")).onLoadMore(more);
        // The load-more listener is private, so it is read by reflection and called directly
        // instead of simulating a pull. The second page is appended, bringing the count to 12.
        live.await("the second page", () -> latest.getAdapter().getCount() == 12);
        assertEquals("大家好，我是阿龙，职业拳手。", Screens.text(row(latest, 11), R.id.comment_pl_context));
    }

    @Test
    public void followingShowsTheFollowedAuthorsAndAnEmptyOneLeadsToHot() {
        Screens.logInWithProfile(live, 10001);
        MainVC main = openFind();
        ListView following = page(main, 1);
        // Every row must belong to one of the two authors this account follows; the number of rows
        // is not fixed.
        for (int i = 0; i < following.getAdapter().getCount(); i++) {
            String author = Screens.text(row(following, i), R.id.comment_item_name);
            assertTrue(author, author.equals("铁拳阿龙") || author.equals("疾风米娅"));
        }
        // The first activity is destroyed and the account logged out before a second account opens
        // a new one.
        controller.destroy();
        UserAccountVO.sharedInstance().logout();

        Screens.logInWithProfile(live, 10903);
        main = openFind();
        Fragment inner = ((FindVCFragment) main.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().getFragments().get(1);
        View empty = inner.getView().findViewById(R.id.find_following_no_group);
        // An account that follows nobody gets an empty-state view instead of rows, visible once
        // the load completes.
        live.await("the empty following page", () -> empty.getVisibility() == View.VISIBLE);
        inner.getView().findViewById(R.id.find_following_to_hot).performClick();
        // The empty state's button switches the pager to position 2, the hot page.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.find_view_pager)).getCurrentItem());
        // Hot posts come by likes and comments: the match notice follows the training post.
        ListView hot = page(main, 2);
        assertEquals("拳击星期五：本周六晚八点，主赛事阿龙对阵阿杰。", Screens.text(row(hot, 1), R.id.comment_pl_context));
    }

    @Test
    public void aRowFollowsItsAuthorAndDeletesOnlyOnesOwnPost() {
        Screens.logInWithProfile(live, 10002);
        MainVC main = openFind();
        ListView latest = page(main, 0);
        // Row 3 is 拳迷小周's post, row 2 the user's own.
        row(latest, 3).findViewById(R.id.follow_img_btn).performClick();
        // The follow is recorded on the server as a mark from 10002 on 10901.
        live.await("the follow", () -> live.server().store().marked("follow", 10002, "10901"));
        // The user's own post shows no follow button.
        assertEquals(View.GONE, row(latest, 2).findViewById(R.id.follow_img_btn).getVisibility());

        row(latest, 2).findViewById(R.id.btn_delete).performClick();
        Screens.tapInDialog("我确定");
        // Deletion needs confirming in a dialog. Post 10 must then leave the store, leaving eleven
        // of the twelve posts.
        live.await("the delete", () -> live.server().store().item("posts", "10") == null);
        // A row built after the reload must no longer show the deleted post's text.
        live.await("the reload", () -> !"步法练习的一段视频，欢迎指点。".equals(Screens.text(row(latest, 2), R.id.comment_pl_context)));
        assertEquals(12 - 1, live.server().store().items("posts").size());
    }
}
