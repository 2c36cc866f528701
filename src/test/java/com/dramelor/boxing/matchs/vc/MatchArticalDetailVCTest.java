/*
 * Opens the match news page with the extras a news row passes (article id 1, comment count 2)
 * against a live server, then checks the article's web view, the stored read count, the comments
 * under the article, and the posting of a new comment. The list's row 0 is always the article;
 * comment rows follow from position 1. Sending passes three checks in order. A logged-out user is
 * sent to the login entry. Whitespace-only text is refused with a toast. Real text is stored,
 * counted on the article and shown on top.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.ArticalWebViewItem;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A match news page from the intent its callers build, its comments, and writing one. */
@RunWith(RobolectricTestRunner.class)
public class MatchArticalDetailVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void logOut() {
        // UserAccountVO is a shared instance, so the login made during the test is undone here and
        // the next test starts logged out.
        UserAccountVO.sharedInstance().logout();
    }

    /**
     * The game news comments held by the server store; the test expects the newest at index 0.
     */
    private List<JsonObject> comments() {
        return live.server().store().items("game-news-comments");
    }

    @Test
    public void theNewsPageShowsItsCommentsAndTakesANewOne() {
        // As a news row of the search opens it (MatchArticalDetailVC.startVC).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchArticalDetailVC.class)
                .putExtra("articleId", 1).putExtra("commentCount", 2);
        MatchArticalDetailVC page = Robolectric.buildActivity(MatchArticalDetailVC.class, intent).setup().get();
        ListView list = page.findViewById(R.id.match_artical_list);
        // The article row is added asynchronously, so the list is polled before child 0 is read.
        live.await("the article row", () -> list.getChildCount() > 0);
        WebView web = ((ArticalWebViewItem) list.getChildAt(0)).webView;
        // The page URL is the server's base URL plus game_news/<id>/page, here game_news/1/page
        // for article 1.
        assertEquals(live.server().url() + "game_news/1/page", shadowOf(web).getLastLoadedUrl());
        // Opening the page alone is enough for the stored read_count to read 1281.
        assertEquals(1281, live.server().store().item("game-news", "1").get("read_count").getAsInt());

        // Once the page has loaded, the comments come under it, newest first.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The shadow web view does not finish pages itself, so onPageFinished is called by hand
        // above. The comments load only after it: 1 article row plus 2 comments makes 3.
        live.await("the comments", () -> list.getAdapter().getCount() == 3);
        assertEquals("70公斤级这场最值得期待。",
                Screens.text(list.getAdapter().getView(1, null, list), R.id.comment_pl_context));
        assertEquals("拳迷老王", Screens.text(list.getAdapter().getView(2, null, list), R.id.comment_item_name));

        EditText input = page.findViewById(R.id.comment_et_input_text);
        input.setText("阿龙加油");
        page.findViewById(R.id.comment_send_to).performClick();
        // Sending while logged out starts the login entry instead of posting anything.
        assertEquals(LoginEntryVC.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Screens.logInWithProfile(live, 12002);
        input.setText("  ");
        page.findViewById(R.id.comment_send_to).performClick();
        // Text of only spaces counts as empty even when logged in, and is refused with a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("阿龙加油");
        page.findViewById(R.id.comment_send_to).performClick();
        // The store grows from two comments to three, and the article's comment_count follows to
        // 3.
        live.await("the comment", () -> comments().size() == 3);
        assertEquals(12002, comments().get(0).get("user_id").getAsInt());
        assertEquals(1, comments().get(0).get("object_id").getAsInt());
        assertEquals(3, live.server().store().item("game-news", "1").get("comment_count").getAsInt());
        // The count becomes 4, and position 1, just under the article row, holds the new text:
        // newest first.
        live.await("the new comment on top", () -> list.getAdapter().getCount() == 4
                && "阿龙加油".equals(Screens.text(list.getAdapter().getView(1, null, list), R.id.comment_pl_context)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
