/*
 * Checks two in-app web screens without a real browser engine. The first test taps the rules
 * button of a match guess list and builds the rules screen from the started intent. It checks the
 * asset URL and the platform header that screen loaded, then feeds the title callback with the
 * title read from the same asset. The second test opens the menu and taps the me tab and the club
 * button until a WebViewActivity intent appears. It then checks the club URL built from the server
 * address and uid, that the fixed title survives a page title, and that the script bridge's
 * playVideo starts the video player with an absolute address.
 */
package com.dramelor.boxing.ui.component.webview;

import android.content.Intent;
import android.webkit.WebView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.dramelor.boxing.ui.component.WebViewActivity;
import com.dramelor.boxing.ui.component.guess.MatchGuessListVC;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.widghts.ProgressWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: the guess rules page from the app's assets (WebViewNativeVC) and a page at an
 * address its caller gives (WebViewActivity over ProgressWebView, whose script bridge the page
 * calls). Robolectric's web view loads nothing, so the test plays the engine's title callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void theRulesButtonShowsTheRulesPageFromTheAssets() throws Exception {
        Intent guesses = new Intent(RuntimeEnvironment.getApplication(), MatchGuessListVC.class)
                .putExtra("MatchID", 1).putExtra("Name", "北京站");
        MatchGuessListVC list = Robolectric.buildActivity(MatchGuessListVC.class, guesses).setup().get();
        // The label is checked first so the click below is known to hit the rules button and not
        // another right-side action.
        assertEquals("竞猜规则", list.customNavBar.btnRight.getText().toString());
        list.customNavBar.btnRight.performClick();

        WebViewNativeVC rules = Robolectric.buildActivity(WebViewNativeVC.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        WebView web = rules.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/bettingrule.html", page.getLastLoadedUrl());
        assertEquals("android", page.getLastAdditionalHttpHeaders().get("platform"));
        // Before any title callback the nav bar shows the loading text; the later assertion proves
        // the callback alone replaces it.
        assertEquals("正在载入...", rules.customNavBar.titleView.getText().toString());

        String html = asset("bettingrule.html");
        // Takes the text between the title tags; 7 is the length of "<title>", so
        // "<title>X</title>" yields X.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        page.getWebChromeClient().onReceivedTitle(web, title);
        assertEquals("竞猜规则", rules.customNavBar.titleView.getText().toString());
    }

    @Test
    public void theClubButtonOpensTheUsersClubPageWhoseScriptPlaysAVideo() {
        UserInfo.getInstance().setUid("10001");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        Intent club;
        // The try/finally destroys the menu activity even when the wait fails, so it does not
        // outlive this part of the test.
        try {
            MenuActivity menu = controller.get();
            ShadowLooper.idleMainLooper();
            menu.findViewById(R.id.radio_me).performClick();
            // Dropping intents started so far means any intent read below comes from the club
            // button.
            shadowOf(menu).clearNextStartedActivities();
            Intent[] opened = new Intent[1];
            // The button is clicked again on every poll because an early click may start nothing.
            // The wait stops at the first started intent aimed at WebViewActivity. That intent is
            // kept in a one-element array, which the lambda can write to.
            live.await("the club page", () -> {
                menu.findViewById(R.id.btn_box_hall).performClick();
                opened[0] = shadowOf(menu).getNextStartedActivity();
                return opened[0] != null && opened[0].getComponent() != null
                        && WebViewActivity.class.getName().equals(opened[0].getComponent().getClassName());
            });
            club = opened[0];
        } finally {
            controller.destroy();
        }

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, club).setup().get();
        ProgressWebView view = web.findViewById(R.id.web_view);
        assertEquals(live.server().url() + "wshare/club/10001", shadowOf(view).getLastLoadedUrl());
        assertEquals("我的拳馆", web.customNavBar.titleView.getText().toString());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "城南拳击俱乐部");
        // A page title must not replace the title the caller gave: the nav bar keeps it after
        // onReceivedTitle.
        assertEquals("我的拳馆", web.customNavBar.titleView.getText().toString());

        ProgressWebView.JavaScriptInterface script =
                (ProgressWebView.JavaScriptInterface) shadowOf(view).getJavascriptInterface("dramelor");
        // The path starts with a slash, yet the expected extra is the server address plus
        // "video/club-1.mp4". Given that url() ends in a slash, as the club URL above shows, the
        // bridge must join them without doubling it.
        script.playVideo("/video/club-1.mp4", "馆内训练");
        Intent video = shadowOf(web).getNextStartedActivity();
        assertEquals(BaiDuVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(live.server().url() + "video/club-1.mp4", video.getStringExtra("videoUrl"));
    }

    /**
     * Reads an asset whole: the \A delimiter matches only at the start of input, so next() returns
     * everything, and an empty asset makes next() throw.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
