/*
 * Exercises a boxer's profile screen against the live server. The open helper starts the screen
 * the way a post's author row would, through BoxerUserVC.startVC from a bare activity, and waits
 * until the tabs exist. The tab helper finds a fragment by class, and loaded waits for its list to
 * hold more rows than headers and footers. The tests cover follow and unfollow checked in the
 * server store, blocking from the share menu, and the chat and booking intents. They also cover
 * each tab's contents, a pull-to-refresh reloading the record, a liked video's count carrying back
 * to its row, and the fans list.
 */
package com.dramelor.boxing.user.vc;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.appointment.vc.LessonDetailVC;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.find.vc.FollowAndFansVC;
import com.dramelor.boxing.find.vc.HotVideoDetailVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page from a post's author, its tabs, follow, block, chat and booking. */
@RunWith(RobolectricTestRunner.class)
public class BoxerUserVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * The account is reached through sharedInstance, so without this a login made by one test
     * would carry into the next.
     */
    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    /** A user's page, opened as a post's author row opens it. */
    private BoxerUserVC open(int userId) {
        // A bare activity plays the caller, so the intent read back below is exactly what startVC
        // builds.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        BoxerUserVC.startVC(row, userId);
        BoxerUserVC page = Robolectric.buildActivity(BoxerUserVC.class, shadowOf(row).getNextStartedActivity()).setup().get();
        // Any tab at all means the profile answer has arrived, so callers can use the page at
        // once.
        live.await("the profile", () -> ((TabLayout) page.findViewById(R.id.order_tab_layout)).getTabCount() > 0);
        return page;
    }

    /**
     * Reads each tab's title from its custom view, in tab order.
     */
    private static List<String> tabs(BoxerUserVC page) {
        TabLayout tabs = page.findViewById(R.id.order_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(Screens.text(tabs.getTabAt(i).getCustomView(), R.id.order_title_layout_name));
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(BoxerUserVC page, Class<T> kind) {
        // Returns the first fragment of the given class; a page with none fails the test with that
        // class name.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private ListView loaded(Fragment fragment, int listId) {
        ListView list = fragment.getView().findViewById(listId);
        // Rows beyond headers and footers mean real data has loaded; a list showing only its blank
        // footer keeps the wait going.
        live.await("the " + fragment.getClass().getSimpleName() + " rows", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    @Test
    public void aBoxersPageFollowsBlocksChatsAndBooks() {
        // Logs in as 10002 so the follow, block and like marks below are stored under that id.
        Screens.logInWithProfile(live, 10002);
        BoxerUserVC page = open(10900);
        assertEquals("铁拳阿龙", page.customNavBar.titleView.getText().toString());
        assertEquals("+关注", Screens.text(page.getWindow().getDecorView(), R.id.dynamic_detail_bottom_comment));

        page.findViewById(R.id.dynamic_detail_bottom_comment).performClick();
        // Success is read from the server store, keyed by the acting user 10002 and the target
        // "10900", before the label is checked.
        live.await("the follow", () -> live.server().store().marked("follow", 10002, "10900"));
        live.await("the button", () -> "已关注".equals(Screens.text(page.getWindow().getDecorView(), R.id.dynamic_detail_bottom_comment)));
        // A second tap on the same button unfollows, so the button toggles.
        page.findViewById(R.id.dynamic_detail_bottom_comment).performClick();
        live.await("the unfollow", () -> !live.server().store().marked("follow", 10002, "10900"));

        // The share icon opens the menu that holds the block action.
        page.customNavBar.shareImg.performClick();
        Screens.tapInDialog("加入黑名单");
        live.await("the block", () -> "加入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(live.server().store().marked("block", 10002, "10900"));

        page.findViewById(R.id.dynamic_detail_bottom_zan).performClick();
        Intent chat = Screens.started(live, page);
        assertEquals(MySingleChatVC.class.getName(), chat.getComponent().getClassName());
        assertEquals("10900", chat.getStringExtra("userId"));
        assertEquals("铁拳阿龙", chat.getStringExtra("nickName"));

        // The booking button must be shown for this user before it is tapped.
        assertEquals(View.VISIBLE, page.findViewById(R.id.boxer_user_yue_ta).getVisibility());
        page.findViewById(R.id.boxer_user_yue_ta).performClick();
        Intent booking = Screens.started(live, page);
        assertEquals(LessonDetailVC.class.getName(), booking.getComponent().getClassName());
        // The booking intent carries the user id as an int, while the chat intent above carries it
        // as a string.
        assertEquals(10900, booking.getIntExtra("userId", 0));
    }

    @Test
    public void aBoxersTabsShowPostsVideosAlbumsRecordAndDetails() {
        BoxerUserVC page = open(10900);
        assertEquals(Arrays.asList("动态", "视频", "相册", "战绩", "资料"), tabs(page));
        // The post and video lists end with a blank footer row.
        ListView posts = loaded(tab(page, BoxerUserDynamicFragment.class), R.id.appointment_order_list);
        assertEquals(3 + 1, posts.getAdapter().getCount());
        // Row 0 is a post, not a header, since its text view holds the post text.
        assertEquals("今晚训练结束，沙袋打了十二个回合。",
                Screens.text(posts.getAdapter().getView(0, null, posts), R.id.comment_pl_context));
        ListView videos = loaded(tab(page, BoxerUserVideoFragment.class), R.id.appointment_order_list);
        assertEquals(2 + 1, videos.getAdapter().getCount());

        BoxerUserRecordFragment record = tab(page, BoxerUserRecordFragment.class);
        // The totals sit in the list's header, added once the answers have come.
        live.await("the record", () -> record.getView().findViewById(R.id.boxer_record_total_match) != null
                && "总计 3".equals(Screens.text(record.getView(), R.id.boxer_record_total_match)));
        assertEquals("胜 2", Screens.text(record.getView(), R.id.boxer_record_win_match));
        assertEquals("KO 1", Screens.text(record.getView(), R.id.boxer_record_ko_match));
        // A pull-to-refresh of the page reloads the record too.
        live.server().store().item("boxer-abilities", "1").addProperty("attack", "93");
        // The refresh is fired by calling the layout's listener directly, read by reflection from
        // the fields refreshLayout and mRefreshListener. Renaming either field breaks this test.
        SmartRefreshLayout pull = ReflectionHelpers.getField(page, "refreshLayout");
        ((OnRefreshListener) ReflectionHelpers.getField(pull, "mRefreshListener")).onRefresh(pull);
        // The refresh reaches a tab that is not the one shown: the record's attack value becomes
        // 93 only after the reload.
        live.await("the record reloaded", () -> "93".equals(Screens.text(
                record.getView().findViewById(R.id.boxer_record_jg), R.id.text_value)));
        assertEquals("王龙", Screens.text(tab(page, BoxerUserInfoFragment.class).getView()
                .findViewById(R.id.boxer_user_info_name), R.id.text_value));

        ListView albums = loaded(tab(page, UserGalleryFragment.class), R.id.lv_gallery_list);
        // Row 1 is the album checked here; its title row, not the whole item, is what opens the
        // gallery.
        View album = albums.getAdapter().getView(1, null, albums);
        assertEquals("日常训练", Screens.text(album, R.id.tv_gallery_title));
        album.findViewById(R.id.ll_title).performClick();
        GalleryDetailVC gallery = Robolectric.buildActivity(GalleryDetailVC.class, Screens.started(live, page)).setup().get();
        RecyclerView photos = gallery.findViewById(R.id.rcv_images);
        // Three photos show that the gallery loaded the chosen album.
        live.await("the photos", () -> photos.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingAVideoOpenedFromTheVideoTabUpdatesItsRow() {
        Screens.logInWithProfile(live, 10002);
        BoxerUserVC page = open(10900);
        ListView videos = loaded(tab(page, BoxerUserVideoFragment.class), R.id.appointment_order_list);
        // The row's count before the detail opens, so the later 43 shows that exactly one like was
        // added.
        assertEquals("42", Screens.text(videos.getAdapter().getView(0, null, videos), R.id.tv_zan_count));
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);

        ActivityController<HotVideoDetailVC> detail = Robolectric.buildActivity(HotVideoDetailVC.class,
                Screens.started(live, page)).setup();
        ListView head = detail.get().findViewById(R.id.boxing_friday_list);
        // The detail's own copy of the video (this look counted as a view).
        live.await("the video", () -> HotVideoDetailVC.videoVO != null && HotVideoDetailVC.videoVO.views_count == 861
                && head.getAdapter().getCount() > 0);
        // Likes the video from the detail's first header row.
        head.getAdapter().getView(0, null, head).findViewById(R.id.ll_like_area).performClick();
        live.await("the like", () -> "43".equals(Screens.text(head.getAdapter().getView(0, null, head), R.id.tv_like_count)));
        // The like is stored for user 10002 on video "6".
        assertTrue(live.server().store().marked("hot-video-like", 10002, "6"));
        // Walks the detail through pause, stop and destroy, as leaving it does; the row is checked
        // only afterwards, so the update must arrive on the way out.
        detail.pause().stop().destroy();

        // The row, rebuilt through getView, now shows the new count 43.
        assertEquals("43", Screens.text(videos.getAdapter().getView(0, null, videos), R.id.tv_zan_count));
    }

    @Test
    public void tappingTheVideoListsBlankFooterOpensNothing() {
        BoxerUserVC page = open(10900);
        ListView videos = loaded(tab(page, BoxerUserVideoFragment.class), R.id.appointment_order_list);
        // The last position is the blank footer: two videos plus the footer give three rows, so
        // this is 2.
        int footer = videos.getAdapter().getCount() - 1;
        videos.performItemClick(videos.getAdapter().getView(footer, null, videos), footer, footer);
        // Nothing started means a click on the footer is ignored.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theFansCountOpensTheFansList() {
        BoxerUserVC page = open(10900);
        page.findViewById(R.id.fans_group_btn).performClick();
        Intent intent = Screens.started(live, page);
        assertEquals(FollowAndFansVC.class.getName(), intent.getComponent().getClassName());
        FollowAndFansVC fans = Robolectric.buildActivity(FollowAndFansVC.class, intent).setup().get();
        // The fans list is the fragment tagged "FollowFansTag1", the one the fans button opens on.
        Fragment list = fans.getSupportFragmentManager().findFragmentByTag("FollowFansTag1");
        ListView rows = loaded(list, R.id.appointment_order_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(Screens.text(rows.getAdapter().getView(i, null, rows), R.id.follow_item_name));
        }
        // Names are compared in the order the list shows them.
        assertEquals(Arrays.asList("铁拳小李", "拳迷小周", "泰拳阿杰"), names);
    }
}
