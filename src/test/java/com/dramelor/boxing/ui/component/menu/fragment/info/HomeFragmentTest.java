/*
 * Opens MenuActivity, whose fragment1 is the home feed, and drives that feed against the
 * LiveServer rule's store. openHome() sets the login state, builds the menu and waits for the
 * first page. articles() reads the list adapter's data, where position 0 is the header row
 * carrying the big matches and the articles follow. row() scrolls a position into view before
 * reading it, and next() takes the latest started activity, so each click is checked against the
 * intent it produced.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyMultCommonAdapter;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;
import com.dramelor.boxing.ui.component.event.eventlist.EventListActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.menu.fragment.event.MatchListActivity;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.dramelor.boxing.ui.dialog.AdsDialog;
import com.dramelor.boxing.ui.widghts.banner.BannerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed: ads, the pop-up ad, the big-match carousel, the paged article list. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @After
    public void close() {
        controller.destroy();
    }

    private RecyclerView openHome(String uid) {
        UserInfo.getInstance().setUid(uid);
        // A logged-out user has neither uid nor phone, and a logged-in one gets both, so the two
        // stay consistent.
        UserInfo.getInstance().setPhone(uid.isEmpty() ? "" : "13800010101");
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
        final RecyclerView list = menu.fragment1.getView().findViewById(R.id.rv_info_article_list);
        // More than one item means at least one article beyond the header has arrived.
        live.await("the first page of articles", () -> articles(list).size() > 1);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<ArticleListResponseDto.ArticleListBean> articles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Returning an empty list while the adapter is unset lets the await poll before the
        // fragment has built its adapter.
        return adapter == null ? java.util.Collections.<ArticleListResponseDto.ArticleListBean>emptyList()
                : ((RcyMultCommonAdapter<ArticleListResponseDto.ArticleListBean>) adapter).getmDatas();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling first ensures the row is laid out, because otherwise its view
        // holder is null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next() {
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void feedShowsTheAdsMatchesAndArticlesPagesOnAndRefreshes() {
        RecyclerView list = openHome("");

        // the pop-up ad (show type 2) leads to its event; the other three ads are the banner
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp instanceof AdsDialog && popUp.isShowing());
        popUp.findViewById(R.id.iv_ads).performClick();
        Intent event = next();
        assertEquals(EventListActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("id"));
        // BannerView keeps its ViewPager as child 0, and the pager also holds pages beside the one
        // on screen. The page whose left edge equals the pager's scrollX is the visible one, so
        // only that page is clicked.
        ViewPager banner = (ViewPager) ((BannerView) menu.fragment1.getView().findViewById(R.id.banner_view)).getChildAt(0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).findViewById(R.id.ad_item_iv).performClick();
            }
        }
        assertEquals(VoteListVC.class.getName(), next().getComponent().getClassName());

        // the header row carries the big matches; a match opens its event types' list
        ViewPager matches = row(list, 0).findViewById(R.id.home_view_pager_video);
        // The carousel holds two matches, and the first one opens MatchListActivity with type 1.
        assertEquals(2, matches.getAdapter().getCount());
        ((ViewGroup) matches.getChildAt(0)).findViewById(R.id.home_view_pager_group).performClick();
        Intent matchList = next();
        assertEquals(MatchListActivity.class.getName(), matchList.getComponent().getClassName());
        assertEquals(1, matchList.getIntExtra("id", 0));

        // first page: the header and ten articles, pinned one first; scrolling on loads the rest
        assertEquals(11, articles(list).size());
        assertEquals("拳城出击总决赛落幕，新科金腰带诞生", articles(list).get(1).getTitle());
        // Returning to the top and idling before the long scroll makes sure the scroll reaches the
        // list's end, which is what asks for the next page.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 100000);
        // The second page adds two articles: 11 + 2 = 13.
        live.await("the second page", () -> articles(list).size() == 13);
        assertEquals("拳馆探访：城南拳击俱乐部", articles(list).get(11).getTitle());
        assertEquals("跳绳训练计划：四周提升步法", articles(list).get(12).getTitle());

        // an article published since shows after a pull to refresh, under the pinned one
        JsonObject added = new JsonObject();
        added.addProperty("title", "周末公开课报名开始");
        added.addProperty("contentType", "1");
        live.server().store().add("articles", added);
        // Calling onRefresh directly stands in for the pull gesture.
        menu.fragment1.onRefresh();
        live.await("the refreshed list", () -> articles(list).size() > 2
                && "周末公开课报名开始".equals(articles(list).get(2).getTitle()));
        assertEquals("拳城出击总决赛落幕，新科金腰带诞生", articles(list).get(1).getTitle());
        // The refresh replaces the list with the first page again, so 13 items drop back to 11.
        // The new article sits at position 2 and the pinned one stays at 1.
        assertEquals(11, articles(list).size());
    }

    @Test
    public void aRowOpensAnArticleAMatchAVoteOrAVideoAsItsTypeSays() {
        RecyclerView list = openHome("10101");

        // Positions follow the store's first page, with position 0 being the header.
        row(list, 1).performClick();
        Intent article = next();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));
        assertEquals("1", article.getStringExtra("contentType"));

        // contentType 2 still opens ArticleDetailActivity; only the extra tells it apart from a
        // plain article.
        row(list, 3).performClick();
        Intent match = next();
        assertEquals(ArticleDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("2", match.getStringExtra("contentType"));

        row(list, 4).performClick();
        Intent vote = next();
        assertEquals(ArticleVoteDetailActivity.class.getName(), vote.getComponent().getClassName());
        // The vote detail takes the article id as a long extra, aid 4.
        assertEquals(4L, vote.getLongExtra("aid", 0));

        row(list, 5).performClick();
        Intent video = next();
        assertEquals(UserVideoActivity.class.getName(), video.getComponent().getClassName());
    }
}
