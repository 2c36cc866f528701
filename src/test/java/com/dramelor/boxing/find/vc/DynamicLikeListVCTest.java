/*
 * Checks that activity by one account reaches another account's notification lists through the
 * live server. Account 10001 likes and comments on post 3 from the detail screen. After logging
 * out, account 10002 opens MainVC's message tab and follows its like and comment entries to their
 * list screens. rows() waits until a list has rows, row() builds each row fresh from the adapter,
 * and the After method logs out so the next test starts with no account.
 */
package com.dramelor.boxing.find.vc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A like and a comment one account gives show in the other account's like and comment lists. */
@RunWith(RobolectricTestRunner.class)
// A tall screen: after a comment the post's list scrolls to its first comment, which needs it in view.
@Config(qualifiers = "w360dp-h1200dp")
public class DynamicLikeListVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * getCount is called on the adapter without a null check, so the adapter must already be set
     * when this runs.
     */
    private ListView rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        live.await("the rows", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void aLikeAndACommentShowInTheAuthorsLists() {
        Screens.logInWithProfile(live, 10001);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicDetailVC.startVCForDynamicId(from, 3);
        DynamicDetailVC post = Robolectric.buildActivity(DynamicDetailVC.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView detail = post.findViewById(R.id.lv_dynamic_detail);
        // More than one row is enough here because the like control sits on row 1.
        live.await("the post", () -> detail.getAdapter() != null && detail.getAdapter().getCount() > 1);
        row(detail, 1).findViewById(R.id.ll_like_area).performClick();
        // Seven likes and eight comments are the store's seeded counts plus one. Waiting on them
        // makes sure each request has finished before the next step and before logout.
        live.await("the like", () -> live.server().store().items("post-likes").size() == 7);
        ((EditText) post.findViewById(R.id.comment_et_input_text)).setText("组合拳打得漂亮");
        post.findViewById(R.id.comment_send_to).performClick();
        live.await("the comment", () -> live.server().store().items("post-comments").size() == 8);
        // Logging out clears the first account before the second one logs in.
        UserAccountVO.sharedInstance().logout();

        Screens.logInWithProfile(live, 10002);
        // MainVC's own starter builds the intent; Robolectric records it on the application, and
        // the next line replays it.
        MainVC.startActivity(RuntimeEnvironment.getApplication(), MainVC.TAB_MESSAGE);
        MainVC main = Robolectric.buildActivity(MainVC.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ll_like_message).performClick();
        Intent toLikes = Screens.started(live, main);
        ListView likes = rows(Robolectric.buildActivity(DynamicLikeListVC.class, toLikes).setup().get(), R.id.lv_zan);
        // Row 0 is the newest entry: the like just given by the first account, shown with the
        // liked post's text.
        assertEquals(2, likes.getAdapter().getCount());
        assertEquals("铁拳小李", Screens.text(row(likes, 0), R.id.tv_nickname));
        assertEquals("赞了你的动态", Screens.text(row(likes, 0), R.id.tv_desc));
        assertEquals("今天学了组合拳：刺拳、直拳、左勾拳。", Screens.text(row(likes, 0), R.id.tv_send_content));

        main.findViewById(R.id.ll_comment_message).performClick();
        Intent toComments = Screens.started(live, main);
        ListView comments = rows(Robolectric.buildActivity(DynamicCommentListVC.class, toComments).setup().get(), R.id.lv_comments);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("铁拳小李", Screens.text(row(comments, 0), R.id.tv_nickname));
        // The comment row puts 评论了你: before the comment text.
        assertEquals("评论了你:组合拳打得漂亮", Screens.text(row(comments, 0), R.id.tv_desc));
    }
}
