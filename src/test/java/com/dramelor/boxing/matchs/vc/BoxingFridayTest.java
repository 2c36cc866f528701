/*
 * Hosts the Boxing Friday post and video fragments for account 10010 in a bare AppCompatActivity.
 * show() adds a fragment with commitNow and waits until its list has a row beyond the footer. The
 * first test likes a post and checks the store. It then taps a video row and builds
 * HotVideoDetailVC from the intent that was started, waiting on the static
 * HotVideoDetailVC.videoVO. The login is global and is cleared after each test.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Boxing Friday pages (no caller), the posts and the videos of the friday account 10010. */
@RunWith(RobolectricTestRunner.class)
public class BoxingFridayTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    /** The page's list once its first page has arrived, the page shown in a screen of its own. */
    private ListView show(AppCompatActivity host, Fragment page) {
        // commitNow runs the transaction at once, so the fragment's view exists on the next line;
        // both pages go into the same container one after the other.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(R.id.appointment_order_list);
        // Every page ends in a blank footer, so a count of 1 is the footer alone and more than 1
        // means data has arrived.
        live.await("the page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    @Test
    public void theFridayPostsTakeALikeAndItsVideosOpenTheOneTapped() {
        Screens.logInWithProfile(live, 12001);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView posts = show(host, BoxingFridayInnerDynamicFragment.getFragment(10010));
        // The account's one post and the blank footer.
        assertEquals(2, posts.getAdapter().getCount());
        assertEquals("拳击星期五：本周六晚八点，主赛事阿龙对阵阿杰。",
                Screens.text(posts.getAdapter().getView(0, null, posts), R.id.comment_pl_context));
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.comment_pl_comment_zan).performClick();
        // Post 8's like_count reaching 3 shows that the like was saved.
        live.await("the like", () -> live.server().store().item("posts", "8").get("like_count").getAsInt() == 3);

        ListView videos = show(host, BoxingFridayInnerVideoFragment.getFragment(10010));
        // Two videos plus the footer.
        assertEquals(2 + 1, videos.getAdapter().getCount());
        assertEquals("拳击星期五赛前发布会",
                Screens.text(videos.getAdapter().getView(1, null, videos), R.id.tv_video_desc));
        // Row 0 is video 8; the click starts HotVideoDetailVC with userId and videoId extras,
        // which are read back below.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HotVideoDetailVC.class.getName(), opened.getComponent().getClassName());
        assertEquals(10010, opened.getIntExtra("userId", -1));
        assertEquals(8, opened.getIntExtra("videoId", -1));
        ActivityController<HotVideoDetailVC> detail = Robolectric.buildActivity(HotVideoDetailVC.class, opened).setup();
        // The detail the screen fetched (the look at it counted as a view) replaces the row's.
        live.await("the video", () -> HotVideoDetailVC.videoVO != null && HotVideoDetailVC.videoVO.views_count == 3101);
        // Leaving it hands the row its state and lets go of the video it was given.
        detail.pause().stop().destroy();
    }

    @Test
    public void aTapOnTheVideosBlankFooterOpensNothing() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView videos = show(host, BoxingFridayInnerVideoFragment.getFragment(10010));
        // The footer is the last position, and a click on it must start nothing.
        int footer = videos.getAdapter().getCount() - 1;
        videos.performItemClick(videos.getAdapter().getView(footer, null, videos), footer, footer);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
