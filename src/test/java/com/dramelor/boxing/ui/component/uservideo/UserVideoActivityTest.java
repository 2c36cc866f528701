/*
 * Runs UserVideoActivity against the LiveServer store, opened as a list row opens it, with the
 * session set directly in UserInfo from a store user's uid and phone. The video's own row sits at
 * adapter position 0 of the RecyclerView, and header() finds it there, so the tests scroll back to
 * the top before each tap on it. Dialogs are found by scanning every shown dialog for a view id,
 * because a loading dialog from the requests may show at the same time. The tests cover a viewer's
 * play, comment, like, favourite toggle and share; tips, including one sent to recharge; and the
 * author renaming and deleting a video, each checked in the store's counters.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.server.Store;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a user video and acting on it, as a viewer and as its author. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /** Opens the video as a list row does (UserVideoActivity.startMethod) and waits for it. */
    private UserVideoActivity open(String uid, long vid) {
        // The session is set without a login. The phone comes from the store's record for that
        // uid, so both fields belong to the same user.
        UserInfo.getInstance().setUid(uid);
        UserInfo.getInstance().setPhone(live.server().store().userById(Integer.parseInt(uid)).phone);
        // A bare activity stands in for the list screen, so startMethod builds the intent exactly
        // as the app does and the test only replays it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        UserVideoActivity.startMethod(list, vid, 0);
        UserVideoActivity screen = Robolectric.buildActivity(UserVideoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        live.await("the video", () -> header(screen) != null);
        return screen;
    }

    /** The video's own row, above the comments (null until the video is shown). */
    private static View header(UserVideoActivity screen) {
        RecyclerView.ViewHolder row = ((RecyclerView) screen.findViewById(R.id.rv_star_list)).findViewHolderForAdapterPosition(0);
        // The holder is null while position 0 is scrolled off or not yet bound. The ll_zan check
        // rejects a position-0 row that is not the video's own row, so the result is null until
        // the video is shown.
        return row == null || row.itemView.findViewById(R.id.ll_zan) == null ? null : row.itemView;
    }

    private static String text(UserVideoActivity screen, int id) {
        return ((TextView) header(screen).findViewById(id)).getText().toString();
    }

    private JsonObject video(int id) {
        // Looks the video up by its id as a string key, and returns null once the video is gone,
        // which the delete test relies on.
        return live.server().store().item("videos", String.valueOf(id));
    }

    /** The view of a dialog on screen (beside the loading dialog the requests show). */
    static View inDialog(int id) {
        // Idling first lets a dialog that a tap just asked for actually show before the scan.
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first showing dialog that has the id wins, so a dismissed dialog still in the
            // shown list is skipped.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // The failure names the missing view by its resource entry name, which says which dialog
        // never appeared.
        throw new AssertionError("no dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    private static void typeIn(String text) {
        ((EditText) inDialog(R.id.et_input_text)).setText(text);
        inDialog(R.id.tv_confirm_input).performClick();
    }

    @Test
    public void aViewerPlaysCommentsLikesFavouritesAndShares() {
        UserVideoActivity screen = open("10002", 3);
        RecyclerView rows = screen.findViewById(R.id.rv_star_list);
        // Viewer 10002 sees this video's title and author in the header. The four adapter rows are
        // the video's row followed by its listed rows, and the im_right action is visible for a
        // viewer.
        assertEquals("泰拳扫踢入门", text(screen, R.id.tv_title));
        assertEquals("泰拳小雨", text(screen, R.id.tv_name_level));
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.im_right).getVisibility());

        header(screen).findViewById(R.id.im_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        BaiDuVideoPlayActivity player = Robolectric.buildActivity(BaiDuVideoPlayActivity.class, play).setup().get();
        // The player gets the server's URL followed by the file path, so the page builds the
        // address from the API server's base URL.
        assertEquals(live.server().url() + "files/placeholder.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // Opening the player raises the stored play count to 261, and the header shows the same
        // number.
        live.await("the play count", () -> video(3).get("playTimes").getAsInt() == 261);
        assertEquals("261", text(screen, R.id.tv_play_num));

        screen.findViewById(R.id.ll_bottom).performClick();
        typeIn("扫得漂亮，学到了");
        live.await("the comment in the list", () -> rows.getAdapter().getItemCount() == 5);
        // Scrolling makes the new row at position 1 bound, because
        // findViewHolderForAdapterPosition returns null for unbound rows.
        rows.scrollToPosition(1);
        live.await("the comment row", () -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("扫得漂亮，学到了", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_content)).getText().toString());
        // The comment count of 3 is read from the store, so the new comment was saved and not only
        // added to the list.
        assertEquals(3, video(3).get("commentCount").getAsInt());

        rows.scrollToPosition(0);
        live.await("the video row", () -> header(screen) != null);
        // The like raises praiseTimes to 57 and leaves a "video-praise" mark from 10002 on "3".
        header(screen).findViewById(R.id.ll_zan).performClick();
        live.await("the like", () -> "57".equals(text(screen, R.id.tv_zan_num)));
        Store store = live.server().store();
        assertTrue(store.marked("video-praise", 10002, "3"));
        assertEquals(57, video(3).get("praiseTimes").getAsInt());

        header(screen).findViewById(R.id.im_store).performClick();
        live.await("the favourite", () -> store.marked("video-favorite", 10002, "3"));
        live.await("the favourite shown", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap removes the favourite again. The store's favoriteTimes of 14 is read only
        // after both taps.
        header(screen).findViewById(R.id.im_store).performClick();
        live.await("the favourite undone", () -> !store.marked("video-favorite", 10002, "3"));
        assertEquals(14, video(3).get("favoriteTimes").getAsInt());

        header(screen).findViewById(R.id.im_share).performClick();
        // Choosing the share target in the share dialog is enough to raise the stored shareTimes
        // to 10.
        inDialog(R.id.share_wchat).performClick();
        live.await("the share", () -> video(3).get("shareTimes").getAsInt() == 10);
    }

    @Test
    public void aTipTakesCoinsAndATooSmallBalanceIsSentToRecharge() {
        UserVideoActivity screen = open("10001", 3);
        live.await("the wallet", () -> "1200".equals(UserInfo.getInstance().getMyFund().getCurrentBalance()));
        header(screen).findViewById(R.id.ll_reward).performClick();
        // Confirming without picking an amount sends the dialog's default. Worked numbers: 1200
        // becomes 1100, so the default is 100, and the author 10201's rewardTotal shows 100.
        inDialog(R.id.tv_ok).performClick();
        live.await("the tip", () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1100, live.server().store().userById(10001).balance);
        assertEquals(100, live.server().store().userById(10201).rewardTotal);
        assertEquals("100", text(screen, R.id.tv_reward_num));

        // Reopening as 10200 replaces the session in the shared UserInfo. That wallet of 50 is
        // below the 100 the dialog sends.
        UserVideoActivity poor = open("10200", 3);
        live.await("the wallet", () -> "50".equals(UserInfo.getInstance().getMyFund().getCurrentBalance()));
        header(poor).findViewById(R.id.ll_reward).performClick();
        inDialog(R.id.tv_ok).performClick();
        assertEquals("您的余额不足，请先充值哦！", ((TextView) inDialog(R.id.dialog_content)).getText().toString());
        inDialog(R.id.dialog_button_affirm).performClick();
        assertEquals(RechargeFirstActivity.class.getName(),
                shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        // The refused tip changes nothing: the balance stays 50 and the video's reward figure
        // stays as the first tip left it.
        assertEquals(50, live.server().store().userById(10200).balance);
        assertEquals(100, video(3).get("rewardTimes").getAsInt());
    }

    @Test
    public void theAuthorRenamesAndDeletesTheirVideo() {
        UserVideoActivity screen = open("10001", 7);
        // For its author the page shows a text action on the right in place of im_right, and that
        // action deletes the video.
        assertEquals("删除", ((TextView) screen.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.im_right).getVisibility());

        header(screen).findViewById(R.id.tv_title).performClick();
        typeIn("第一次上台");
        live.await("the new title", () -> "第一次上台".equals(video(7).get("title").getAsString()));
        // Renaming changes only the title. The stored description keeps its old value.
        assertEquals("第一次上台，紧张又兴奋。", video(7).get("videoDiscription").getAsString());

        screen.findViewById(R.id.tv_right).performClick();
        inDialog(R.id.tv_positive).performClick();
        // The screen finishes only after the delete reply, and then the store no longer has video
        // 7.
        live.await("the video deleted", screen::isFinishing);
        assertNull(video(7));
    }
}
