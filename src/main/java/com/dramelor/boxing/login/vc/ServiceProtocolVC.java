/*
 * Opens a full-screen WebView on the address passed through the launch Intent, titled with the
 * given title or else the page's own. The static starters pack url and title into extras, and
 * onCreate reads both before setupViews so the title is available there. Back first walks the
 * WebView's history and only then leaves the screen.
 */
package com.dramelor.boxing.login.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;

/**
 * Shows an agreement page bundled with the app (user service agreement, boxer rules, booking
 * disclaimer) under a title; without a given title the page's own title is shown.
 */
public class ServiceProtocolVC extends AppBaseActivity {

    /**
     * Extra keys shared by the starters and onCreate. Both sides must use these same constants.
     */
    private static final String UrlKey = "UrlKey";
    private static final String TitleKey = "TitleKey";

    private WebView webView;
    private String url;
    private String title;

    public static void startActivity(Context context, String url) {
        // With no title, onReceivedTitle fills the nav bar from the page instead.
        startActivity(context, url, null);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, ServiceProtocolVC.class);
        intent.putExtra(UrlKey, url);
        intent.putExtra(TitleKey, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_protocol_layout);
        // Both extras are read before setupViews, because setupViews checks title when setting the
        // nav bar.
        url = getIntent().getStringExtra(UrlKey);
        title = getIntent().getStringExtra(TitleKey);
        setupViews();
        setupListeners();
        // An empty or missing address shows a toast and closes the screen without loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            showToast("链接不存在");
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        webView = (WebView) findViewById(R.id.service_protocol_webview);
        // Sets the fallback encoding for pages that do not declare one.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        if (!TextUtils.isEmpty(title)) {
            customNavBar.titleView.setText(title);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Links inside the agreement stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // The page title is used only when no title came in the Intent, so a given title
                // is never overwritten.
                if (TextUtils.isEmpty(title)) {
                    customNavBar.titleView.setText(receivedTitle);
                }
            }
        });
    }

    @Override
    protected void onBackAction() {
        // Back steps through pages opened inside the agreement before closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackAction();
        }
    }
}
