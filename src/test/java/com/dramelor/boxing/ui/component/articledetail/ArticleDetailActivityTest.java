/*
 * Tests the article detail screen against a LiveServer: opening from a tapped push message, the
 * page url it loads, bookmarking and unbookmarking as seen in the collection screen, writing a
 * comment and listing comments, and the page a match article loads. Login is only set on the user
 * singleton, so the server answers as user 10101. Every value the server feeds is awaited, since
 * screens load after setup returns. Store state carries across the screens of one test, such as
 * the bookmark and the new comment.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.network.model.response.CommentResponseDto;
import com.dramelor.boxing.eventbus.XiaoMiMessageReceiver;
import com.dramelor.boxing.server.Store;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.articledetail.articlecomment.ArticleCommentActivity;
import com.dramelor.boxing.ui.component.menu.fragment.me.MyCollectionActivity;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article: opened from a push tapped while the app is closed, its page, bookmarking
 * it into Mine's collection, its comments and writing one.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Sets only the singleton fields the screens read for the user; no login request is made.
     */
    private static void logIn() {
        UserInfo.getInstance().setUid("10101");
        UserInfo.getInstance().setPhone("13800010101");
    }

    /**
     * The screen reads the id, title and contentType extras; contentType chooses which page loads,
     * as the last test shows with 2.
     */
    private static ArticleDetailActivity open(String id, String contentType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", id).putExtra("title", "标题").putExtra("contentType", contentType);
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The WebView shadow records the last url loaded, which shows what page the screen asked for.
     */
    private static String pageUrl(ArticleDetailActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.wv_article_detail)).getLastLoadedUrl();
    }

    @Test
    public void aTappedPushOpensItsArticleWithNoScreenOpen() {
        logIn();
        MiPushMessage push = new MiPushMessage();
        // The push's jump_to extra holds JSON with the article id, title and content type.
        push.getExtra().put("jump_to", "{\"articleId\":2,\"title\":\"一文看懂职业拳击计分规则\",\"contentType\":\"1\"}");
        // The receiver is called with the application context, as when no screen is open, and
        // starts its screen on the application.
        new XiaoMiMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), push);

        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // MainVC, launched with that intent, should forward to the article; every intent it
        // started is drained and the last detail one kept.
        ActivityController<MainVC> controller = Robolectric.buildActivity(MainVC.class, tap).setup();
        Intent article = null;
        for (Intent next = shadowOf(controller.get()).getNextStartedActivity(); next != null; next = shadowOf(controller.get()).getNextStartedActivity()) {
            if (next.getComponent() != null && ArticleDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                article = next;
            }
        }
        // The id arrives as a string extra although the push JSON carried a number.
        assertEquals("2", article.getStringExtra("id"));
        // After forwarding, no pending push flag or value is left behind.
        assertFalse(AppDef.hasJPush);
        assertNull(AppDef.PushValue);
        // MainVC is destroyed so only the detail screen runs from here on.
        controller.destroy();

        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get();
        // The page url is built from the server url, the article id and the uid, followed by a
        // device id parameter.
        assertTrue(pageUrl(screen).startsWith(live.server().url() + "wshare/content/2/10101?deviceId="));
        live.await("the comment count", () -> "0".equals(text(screen, R.id.tv_comment_num)));
    }

    @Test
    public void aBookmarkShowsInMineCollectionUntilItIsTakenOff() throws Exception {
        logIn();
        Store store = live.server().store();
        ArticleDetailActivity screen = open("1", "1");
        assertTrue(pageUrl(screen).startsWith(live.server().url() + "wshare/content/1/10101?deviceId="));
        // Fetching that url from the server shows the page holds the article's headline.
        assertTrue(new String(live.fetch(pageUrl(screen)), StandardCharsets.UTF_8).contains("拳城出击总决赛落幕，新科金腰带诞生"));
        live.await("the comment count", () -> "2".equals(text(screen, R.id.tv_comment_num)));
        // The bookmark icon is set only once its state loads, so the click waits for a drawable.
        live.await("the bookmark state", () -> screen.customNavBarWhite.rightImg1.getDrawable() != null);

        screen.customNavBarWhite.rightImg1.performClick();
        // Marks are keyed by kind, uid and article id as a string.
        live.await("the bookmark", () -> store.marked("collect", 10101, "1"));
        live.await("the bookmark's toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_collection_yes_2x,
                shadowOf(screen.customNavBarWhite.rightImg1.getDrawable()).getCreatedFromResId());

        // Mine's collection: the latest bookmark first, then the one kept from before
        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rv_info_list);
        // The collection holds the new bookmark, article 1, first and article 2, already kept for
        // this user, after it.
        live.await("the collection", () -> collected(rows).size() == 2);
        assertEquals(1L, collected(rows).get(0).getId());
        assertEquals(2L, collected(rows).get(1).getId());

        // A second click on the same icon takes the mark off.
        screen.customNavBarWhite.rightImg1.performClick();
        live.await("the bookmark taken off", () -> !store.marked("collect", 10101, "1"));
        live.await("the toast", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new collection screen fetches again and must list only article 2.
        MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.rv_info_list);
        live.await("the collection without it", () -> collected(left).size() == 1);
        assertEquals(2L, collected(left).get(0).getId());
    }

    @SuppressWarnings("unchecked")
    private static List<ArticleListResponseDto.ArticleListBean> collected(RecyclerView rows) {
        return ((RcyCommonAdapter<ArticleListResponseDto.ArticleListBean>) rows.getAdapter()).getmDatas();
    }

    @Test
    public void aWrittenCommentIsCountedAndListedAndAnEmptyOneIsRefused() {
        logIn();
        ArticleDetailActivity screen = open("1", "1");
        live.await("the comment count", () -> "2".equals(text(screen, R.id.tv_comment_num)));

        screen.findViewById(R.id.iv_to_comment).performClick();
        // Opening the input dialog posts work, so the looper is idled before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty submit is refused with a toast and leaves the dialog open.
        dialog.findViewById(R.id.tv_confirm_input).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("裁判判罚很公正");
        // A non-empty submit is stored by the server and the shown count goes from 2 to 3.
        dialog.findViewById(R.id.tv_confirm_input).performClick();
        live.await("the new count", () -> "3".equals(text(screen, R.id.tv_comment_num)));
        JsonObject stored = live.server().store().items("article-comments").get(0);
        assertEquals("裁判判罚很公正", stored.get("content").getAsString());
        assertEquals(10101, stored.get("uid").getAsInt());

        // Tapping the count opens the comment list screen for this article.
        screen.findViewById(R.id.tv_comment_num).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), list.getComponent().getClassName());
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, list).setup().get();
        RecyclerView rows = comments.findViewById(R.id.rv_comment);
        // The list holds three comments, newest first, with the new one under the nickname the
        // server gives user 10101.
        live.await("the comments", () -> ((RcyCommonAdapter<?>) rows.getAdapter()).getmDatas().size() == 3);
        CommentResponseDto.ListBean newest = (CommentResponseDto.ListBean) ((RcyCommonAdapter<?>) rows.getAdapter()).getmDatas().get(0);
        assertEquals("裁判判罚很公正", newest.getContent());
        assertEquals("拳迷阿强", newest.getNickName());
    }

    @Test
    public void aMatchArticleLoadsThePageOfItsMatch() {
        logIn();
        ArticleDetailActivity screen = open("3", "2");
        // A contentType of 2 loads the officialMatch page of the article's match, 1 here, instead
        // of the content page, and the url must match exactly.
        live.await("the match page", () -> (live.server().url() + "wshare/officialMatch/1/10101").equals(pageUrl(screen)));
    }
}
