/*
 * Drives the hot-video screens under Robolectric against the server held by the LiveServer rule,
 * checking both what the screens show and what the server's store records. openHotVideos reaches
 * the list through the Find tab. videos() then waits for a tag's fragment and its rows, while
 * detail() opens HotVideoDetailVC directly by id. HotVideoDetailVC.videoVO is a static field
 * shared by every detail screen, so each wait on it also checks the id. The login and PayTask's
 * result status are process-wide as well, which is why logOut resets both after every test.
 */
package com.dramelor.boxing.find.vc;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.user.result.OfficialUserId;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot videos by tag from the Find tab, a video's detail, like, comment and a paid video's unlock. */
@RunWith(RobolectricTestRunner.class)
public class HotVideoDetailVCTest {

    /**
     * Every server answer in these tests is waited for through live.await, under a label that
     * names what is awaited, rather than assumed to have arrived.
     */
    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
        // aPaidVideoStaysLockedWhenItsPaymentIsNotMade sets no result status of its own, so a
        // status left over from the paid test would decide its outcome.
        PayTask.setResultStatus(null);
    }

    /** The videos of the first tag, reached through the Find tab's hot-video button. */
    private HotVideoVC openHotVideos() {
        // startActivity here only records the intent on the shadow application; the next line
        // takes that intent so MainVC is built the way the app would launch it, on the Find tab.
        MainVC.startActivity(RuntimeEnvironment.getApplication(), MainVC.TAB_FIND);
        MainVC main = Robolectric.buildActivity(MainVC.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The first tap fetches the official accounts' ids; the video account opens on the next.
        main.findViewById(R.id.find_view_hot_btn).performClick();
        // The second click only leads on once hot_video holds a positive id, so this wait has to
        // sit between the two clicks.
        live.await("the official accounts", () -> OfficialUserId.getInstance().getOfficialUerId().hot_video > 0);
        main.findViewById(R.id.find_view_hot_btn).performClick();
        // HotVideoVC is built from the intent that main started, as Screens.started returns it.
        return Robolectric.buildActivity(HotVideoVC.class, Screens.started(live, main)).setup().get();
    }

    private ListView videos(HotVideoVC hot, int tab) {
        // Fragments appear as the tags arrive, so index tab exists only once the count exceeds it;
        // tab 0 needs at least one fragment.
        live.await("the tags", () -> hot.getSupportFragmentManager().getFragments().size() > tab);
        Fragment fragment = hot.getSupportFragmentManager().getFragments().get(tab);
        ListView list = fragment.getView().findViewById(R.id.lv_video_list);
        // A non-empty adapter means the tag's first page has been bound, so callers can count its
        // rows exactly.
        live.await("the videos", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The detail of a video, opened with the intent a video list row builds. */
    private HotVideoDetailVC detail(int videoId) {
        // Only videoId is put in; the wait below confirms that the screen then fetched that very
        // video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotVideoDetailVC.class).putExtra("videoId", videoId);
        HotVideoDetailVC detail = Robolectric.buildActivity(HotVideoDetailVC.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.boxing_friday_list);
        // The shared video may still be one an earlier screen, never destroyed, was handed.
        live.await("the video", () -> HotVideoDetailVC.videoVO != null && HotVideoDetailVC.videoVO.id == videoId
                && list.getAdapter().getCount() > 0);
        return detail;
    }

    private static View head(HotVideoDetailVC detail) {
        ListView list = detail.findViewById(R.id.boxing_friday_list);
        // Position 0 is the header, which holds the title, the nickname, the like area, the pay
        // button and the comment count. With a null convertView the header is built from the
        // adapter's current data, which is why tests call head again after each change instead of
        // keeping one view.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void theHotButtonListsTheVideoAccountsVideosByTagAndARowOpensItsDetail() {
        Screens.logInWithProfile(live, 10002);
        HotVideoVC hot = openHotVideos();
        ListView ko = videos(hot, 0);
        // Tag 0 holds two videos, and row 1 is the paid one, id 3, which the click below opens.
        assertEquals(2, ko.getAdapter().getCount());
        View row = ko.getAdapter().getView(1, null, ko);
        assertEquals("年度十大KO", Screens.text(row, R.id.tv_video_desc));
        assertEquals("需付费9元", Screens.text(row, R.id.tv_video_status));
        // The second tag is also read through videos(), so its first title is checked only after
        // that tag's rows have loaded.
        assertEquals("刺拳的正确打法", Screens.text(videos(hot, 1).getAdapter().getView(0, null, ko), R.id.tv_video_desc));

        // Position 1 with id 1 runs the list's item-click listener, which starts the detail; the
        // next line builds the screen that was started.
        ko.performItemClick(row, 1, 1);
        HotVideoDetailVC detail = Robolectric.buildActivity(HotVideoDetailVC.class, Screens.started(live, hot)).setup().get();
        ListView list = detail.findViewById(R.id.boxing_friday_list);
        // The shared video may still be one an earlier screen, never destroyed, was handed.
        live.await("the video", () -> HotVideoDetailVC.videoVO != null && HotVideoDetailVC.videoVO.id == 3
                && list.getAdapter().getCount() > 0);
        // The description and the account nickname come from the detail fetched for video 3, not
        // from the row that was tapped.
        assertEquals("盘点本年度最精彩的十次KO，完整版需付费观看。", Screens.text(head(detail), R.id.hot_video_title_desc));
        assertEquals("火爆视频", Screens.text(head(detail), R.id.tv_nick_name));
    }

    @Test
    public void aVideoRowSharesTheVideo() {
        HotVideoVC hot = openHotVideos();
        ListView ko = videos(hot, 0);
        // Row 0 is video 4, as the store read below shows; its forward area opens the share
        // dialog, where WeChat is picked. No one is logged in here.
        ko.getAdapter().getView(0, null, ko).findViewById(R.id.ll_forward_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wchat).performClick();
        // The row is rebuilt on each poll, so the awaited 41 is the adapter's current count; the
        // store holding 41 shows that the client and the server agree.
        live.await("the share", () -> "41".equals(Screens.text(ko.getAdapter().getView(0, null, ko), R.id.tv_forward_count)));
        assertEquals(41, live.server().store().item("hot-videos", "4").get("forward_count").getAsInt());
    }

    @Test
    public void aLikeCountsForTheTappedVideoEvenWhenItsRowScrollsAway() {
        Screens.logInWithProfile(live, 10001);
        ListView ko = videos(openHotVideos(), 0);
        View row = ko.getAdapter().getView(0, null, ko);
        row.findViewById(R.id.ll_like_area).performClick();
        // Before the answer comes, the row is reused for the next video.
        ko.getAdapter().getView(1, row, ko);
        live.await("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Position 0 shows 311 after the like, while the reused view, now bound to position 1,
        // still shows that video's 560.
        assertEquals("311", Screens.text(ko.getAdapter().getView(0, null, ko), R.id.tv_zan_count));
        assertEquals("560", Screens.text(row, R.id.tv_zan_count));
    }

    @Test
    public void aPaidVideoStaysLockedWhenItsPaymentIsNotMade() {
        Screens.logInWithProfile(live, 10002);
        HotVideoDetailVC detail = detail(3);
        // User 10002 has not bought video 3, so the pay group shows and the player holds the trial
        // clip.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hot_pay_item_group).getVisibility());
        assertEquals("可免费观看15S,看完整视频需付费9.90元", Screens.text(detail.getWindow().getDecorView(), R.id.hot_item_desc));
        // playing() reads the player's private videoUrl by reflection, and only the URL's ending
        // is compared.
        assertTrue(playing(detail).endsWith("/files/placeholder-try.mp4"));

        head(detail).findViewById(R.id.hot_item_pay_btn).performClick();
        // The pay dialog starts on Alipay.
        ShadowDialog.getLatestDialog().findViewById(R.id.audition_sign_up_next2).performClick();
        // With no result status set, the payment ends in the failure dialog.
        live.await("the unpaid answer", () -> Screens.dialogShows("支付失败"));
        List<JsonObject> orders = live.server().store().items("pay-orders");
        // Exactly one order is created, for video 3, and it stays at status "0"; no screen is
        // started and the trial clip stays loaded.
        assertEquals(1, orders.size());
        assertEquals(3, orders.get(0).get("video_id").getAsInt());
        assertEquals("0", orders.get(0).get("status").getAsString());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hot_pay_item_group).getVisibility());
        assertTrue(playing(detail).endsWith("/files/placeholder-try.mp4"));
    }

    @Test
    public void onlyAPaidAnswerShowsThePaymentAndUnlocksTheFullVideo() {
        Screens.logInWithProfile(live, 10002);
        HotVideoDetailVC detail = detail(3);
        // The status is set before the tap, so the PayTask call made from the pay dialog hands
        // back this status.
        PayTask.setResultStatus("9000");
        head(detail).findViewById(R.id.hot_item_pay_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.audition_sign_up_next2).performClick();
        // The order has to exist in the store before its status can be changed there.
        live.await("the order", () -> live.server().store().items("pay-orders").size() == 1);
        // The payment service's notice marks the order paid.
        live.server().store().items("pay-orders").get(0).addProperty("status", "1");
        live.await("the SDK's answer", () -> Screens.dialogShows("支付成功"));
        // Advancing the main looper by a second lets delayed main-thread work run; the success
        // screen is looked for only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent success = Screens.started(live, detail);
        assertEquals(PayVideoSuccessVC.class.getName(), success.getComponent().getClassName());
        // is_paid on the shared video turns true once the screen has the unlocked state; after
        // that the pay group is gone and the full clip is loaded.
        live.await("the unlocked video", () -> HotVideoDetailVC.videoVO.is_paid);
        assertEquals(View.GONE, detail.findViewById(R.id.hot_pay_item_group).getVisibility());
        assertTrue(playing(detail).endsWith("/files/placeholder.mp4"));
    }

    private static String playing(HotVideoDetailVC detail) {
        // Because getField finds the field by name at run time, renaming videoUrl in the player
        // breaks this helper only when the test runs.
        return ReflectionHelpers.getField(detail.findViewById(R.id.video_player_view), "videoUrl");
    }

    @Test
    public void aLikeAndAWrittenCommentReachTheServer() {
        Screens.logInWithProfile(live, 10002);
        HotVideoDetailVC detail = detail(2);
        head(detail).findViewById(R.id.ll_like_area).performClick();
        // marked checks the store's record of user 10002 liking video 2, and the video's
        // like_count then reads 151.
        live.await("the like", () -> live.server().store().marked("hot-video-like", 10002, "2"));
        assertEquals(151, live.server().store().item("hot-videos", "2").get("like_count").getAsInt());

        detail.findViewById(R.id.comment_send_to).performClick();
        // An empty input is refused on the click itself with a toast, so no wait is needed.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.comment_et_input_text)).setText("收拳要快");
        detail.findViewById(R.id.comment_send_to).performClick();
        // The size counts every hot-video comment in the store, so 4 includes the comments that
        // were already there.
        live.await("the comment", () -> live.server().store().items("hot-video-comments").size() == 4);
        ListView list = detail.findViewById(R.id.boxing_friday_list);
        // Two rows means the header plus the one new comment, which the header's count then
        // reports as 1.
        live.await("the comment listed", () -> list.getAdapter().getCount() == 2);
        assertEquals("收拳要快", Screens.text(list.getAdapter().getView(1, null, list), R.id.comment_pl_context));
        assertEquals("评论 1", Screens.text(head(detail), R.id.hot_video_comment));
    }
}
