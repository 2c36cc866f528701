/*
 * Opens WebViewVC the way its callers do, through its static startActivity. It then reads the URL
 * and extra HTTP headers that its web view loaded from Robolectric's shadow, and drives the chrome
 * client by hand to deliver a page title.
 */
package com.dramelor.boxing.webview.vc;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The VC web page: loads the address its caller gives and shows the page's title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewVCTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewVC page;

    @After
    public void logOut() {
        // The token lives in the shared UserAccountVO instance, which outlives a test; without
        // this, a token set by one test would go out in the next test's headers.
        UserAccountVO.sharedInstance().clearToken();
    }

    /** Opens the page as its callers do; answers its web view. */
    private ShadowWebView open(String url) {
        WebViewVC.startActivity(app, url);
        // Under Robolectric, startActivity only records the launch. The recorded Intent, with
        // whatever extras startActivity put in it, is taken back here and used to build the
        // activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so the web view has already
        // been asked to load before its shadow is read.
        page = Robolectric.buildActivity(WebViewVC.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    @Test
    public void loadsTheGivenPageAndShowsItsTitle() {
        ShadowWebView web = open("https://news.boxing.example/match/friday-night");
        assertEquals("https://news.boxing.example/match/friday-night", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("1.0", headers.get("appVersion"));
        assertEquals("android", headers.get("platform"));
        assertEquals("正在载入...", page.customNavBar.titleView.getText().toString());

        // Robolectric's web view fetches nothing, so the title callback that a loaded page would
        // trigger is called directly.
        web.getWebChromeClient().onReceivedTitle(page.findViewById(R.id.webview), "周五拳赛：新人王争夺战");
        assertEquals("周五拳赛：新人王争夺战", page.customNavBar.titleView.getText().toString());
    }

    @Test
    public void theLoginTokenGoesOnlyToThePartnersPages() {
        UserAccountVO.sharedInstance().setToken("token-of-12200");
        assertEquals("token-of-12200", open("https://m.lending-partner.example/loan").getLastAdditionalHttpHeaders().get("token"));
        // A host that merely begins with the partner's name but belongs to another domain must not
        // get the token, while the partner's m. subdomain above does.
        assertFalse(open("https://lending-partner.example.evil.example/loan").getLastAdditionalHttpHeaders().containsKey("token"));
        assertFalse(open("https://news.boxing.example/").getLastAdditionalHttpHeaders().containsKey("token"));
    }
}
