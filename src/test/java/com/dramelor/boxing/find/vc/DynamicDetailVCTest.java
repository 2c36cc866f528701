/*
 * Runs the post detail screen, and the screens it opens, against the live test server and checks
 * both the views and the records the server stores. open() starts the detail the way another
 * activity would and waits until the post and its comments are listed. row() builds each list row
 * fresh from the adapter so reads reflect current data. Each test logs in first, and the After
 * method logs out so the shared account singleton does not carry into the next test. Counts such
 * as seven comments and seven likes come from the server's seeded data.
 */
package com.dramelor.boxing.find.vc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post with its comments, writing one, a comment's thread with replies, reporting. */
@RunWith(RobolectricTestRunner.class)
// A tall screen: after a comment the list scrolls to its first comment, which needs it in view.
@Config(qualifiers = "w360dp-h1200dp")
public class DynamicDetailVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    /** The detail of a post, opened as the feed rows open it. */
    private DynamicDetailVC open(int postId) {
        // A bare activity acts as the launcher so startVCForDynamicId can be called; the intent it
        // records is then used to build the detail screen.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicDetailVC.startVCForDynamicId(row, postId);
        DynamicDetailVC detail = Robolectric.buildActivity(DynamicDetailVC.class,
                shadowOf(row).getNextStartedActivity()).setup().get();
        ListView list = detail.findViewById(R.id.lv_dynamic_detail);
        // The adapter is null until the first load finishes; more than two rows means the post,
        // the counts row and at least one comment are present.
        live.await("the post and its comments", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return detail;
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView forces a new row, so it never shows recycled content.
        return list.getAdapter().getView(position, null, list);
    }

    private List<JsonObject> comments() {
        // The store lists the newest item first, which is why new comments are read at index 0.
        return live.server().store().items("post-comments");
    }

    @Test
    public void showsThePostWithItsCommentsAndSendsOnlyAWrittenComment() {
        Screens.logInWithProfile(live, 10002);
        DynamicDetailVC detail = open(12);
        ListView list = detail.findViewById(R.id.lv_dynamic_detail);
        assertEquals("今晚训练结束，沙袋打了十二个回合。", Screens.text(row(list, 0), R.id.comment_pl_context));
        assertEquals("3", Screens.text(row(list, 1), R.id.tv_comment_count));
        // Row 0 is the post text, row 1 carries the counts, and comments start at row 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("十二个回合，太强了！", Screens.text(row(list, 2), R.id.comment_pl_context));

        detail.findViewById(R.id.comment_send_to).performClick();
        // An empty input is refused on the client: a toast shows and the store still holds its
        // seven seeded comments.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(7, comments().size());

        ((EditText) detail.findViewById(R.id.comment_et_input_text)).setText("沙袋要换重一点的");
        detail.findViewById(R.id.comment_send_to).performClick();
        live.await("the comment", () -> comments().size() == 8);
        // The newest stored comment carries the logged-in user's id.
        assertEquals(10002, comments().get(0).get("user_id").getAsInt());
        // The list reloads with the new comment first among the comments, and the count in row 1
        // moves from 3 to 4.
        live.await("the new comment on top", () -> list.getAdapter().getCount() == 4
                && "沙袋要换重一点的".equals(Screens.text(row(list, 2), R.id.comment_pl_context)));
        assertEquals("4", Screens.text(row(list, 1), R.id.tv_comment_count));

        // The like bar pinned over the list (shown once the post scrolls away) likes it too.
        detail.findViewById(R.id.dynamic_info).findViewById(R.id.ll_like_area).performClick();
        // The like count in row 1 reaching 2, and the store holding seven likes, confirm that the
        // tap took effect both on screen and on the server.
        live.await("the like", () -> "2".equals(Screens.text(row(list, 1), R.id.tv_like_count)));
        assertEquals(7, live.server().store().items("post-likes").size());
    }

    @Test
    public void aCommentThreadTakesRepliesAndDeletesOnlyOnesOwn() {
        Screens.logInWithProfile(live, 10002);
        DynamicDetailVC detail = open(12);
        ListView list = detail.findViewById(R.id.lv_dynamic_detail);
        row(list, 2).findViewById(R.id.comment_pl_context).performClick();
        // Tapping a comment's text opens its thread; the intent the detail screen started, read
        // through Screens.started, builds the thread screen.
        Intent toThread = Screens.started(live, detail);
        CommentDetailsVC thread = Robolectric.buildActivity(CommentDetailsVC.class, toThread).setup().get();
        ListView replies = thread.findViewById(R.id.comment_detial_list);
        assertEquals(3, replies.getAdapter().getCount());

        // A reply to 拳迷小周's reply answers him.
        row(replies, 2).findViewById(R.id.comment_item_group).performClick();
        Screens.tapInDialog("回复");
        ((EditText) thread.findViewById(R.id.comment_et_input_text)).setText("收到，谢谢");
        thread.findViewById(R.id.comment_send_to).performClick();
        live.await("the reply", () -> comments().size() == 8);
        JsonObject reply = comments().get(0);
        // The reply is stored under parent 5 and addressed to user 10901, the author of the reply
        // tapped, rather than to the thread's top comment.
        assertEquals(5, reply.get("parent_id").getAsInt());
        assertEquals(10901, reply.get("to_user_id").getAsInt());
        live.await("the thread reloaded", () -> replies.getAdapter().getCount() == 4);
        // Four rows after the reload give a title of three replies, so one row is not counted as a
        // reply.
        assertEquals("3条回复", thread.customNavBar.titleView.getText().toString());

        // Someone else's reply offers no delete; one's own does.
        row(replies, 1).findViewById(R.id.comment_item_group).performClick();
        assertTrue(Screens.dialogShows("举报"));
        assertFalse(Screens.dialogShows("删除"));
        // The first menu is left through 回复 before row 3, the user's own new reply, is tapped.
        Screens.tapInDialog("回复");
        row(replies, 3).findViewById(R.id.comment_item_group).performClick();
        Screens.tapInDialog("删除");
        Screens.tapInDialog("我确定");
        live.await("the delete", () -> comments().size() == 7);
        live.await("the thread reloaded", () -> replies.getAdapter().getCount() == 3);
        // Deleting the reply brings the store back to seven comments and post 12's stored
        // comment_count to 3.
        assertEquals(3, live.server().store().item("posts", "12").get("comment_count").getAsInt());
    }

    @Test
    public void theMenuReportsThePostWithAReasonAndOtherNeedsANote() {
        Screens.logInWithProfile(live, 10002);
        DynamicDetailVC detail = open(8);
        // The nav bar's share icon opens the menu that holds 举报.
        detail.customNavBar.shareImg.performClick();
        Screens.tapInDialog("举报");
        ReportVC report = Robolectric.buildActivity(ReportVC.class, Screens.started(live, detail)).setup().get();
        GridView reasons = report.findViewById(R.id.report_gridview);
        // The reasons load from the server; seven options must be listed before one is picked.
        live.await("the reasons", () -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 7);

        ((RadioButton) reasons.getAdapter().getView(6, null, reasons).findViewById(R.id.audition_radio)).setChecked(true);
        // With the last reason (position 6) checked, the button stays disabled while no note is
        // typed. A note of only spaces is refused with a toast when tapped, so blank text counts
        // as no note.
        assertFalse(report.findViewById(R.id.evaluate_btn).isEnabled());
        ((EditText) report.findViewById(R.id.feedback_msg_edit)).setText("   ");
        report.findViewById(R.id.evaluate_btn).performClick();
        assertEquals("举报理由是必填项", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.feedback_msg_edit)).setText("冒充官方");
        report.findViewById(R.id.evaluate_btn).performClick();
        live.await("the report", () -> live.server().store().items("post-reports").size() == 1);
        JsonObject sent = live.server().store().items("post-reports").get(0);
        assertEquals("messages", sent.get("type").getAsString());
        assertEquals(8, sent.get("object_id").getAsInt());
        // Grid position 6 is sent as reason 7, and the report has type "messages" with the post id
        // as object_id.
        assertEquals(7, sent.get("reason").getAsInt());
        assertEquals("冒充官方", sent.get("remark").getAsString());
        live.await("the screen closing", report::isFinishing);
    }
}
