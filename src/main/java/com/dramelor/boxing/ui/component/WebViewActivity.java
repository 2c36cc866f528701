/*
 * The entry points put the URL, an optional title, description, image URL and a share flag into
 * the intent. onCreate copies them into fields that later callbacks read. The bar shows the
 * caller's title when one is given, otherwise each page's title as it arrives. Back walks the web
 * history through onBackAction, and the web view's pause, resume and destroy follow the activity
 * lifecycle.
 */
package com.dramelor.boxing.ui.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.dialog.ShareDialog;
import com.dramelor.boxing.ui.widghts.ProgressWebView;

/**
 * Shows a web page (an ad's link, the user's boxing club page) in the app's web view, whose
 * script interface can play videos and preview pictures. Links open inside the view and Back
 * walks the page history first. A page opened with share enabled gets a share button that shares
 * its link with the given title, description and image.
 */
public class WebViewActivity extends AppBaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESC = "desc";
    private static final String EXTRA_IMAGE = "imageUrl";
    private static final String EXTRA_SHARE = "canShare";

    private ProgressWebView webView;

    /**
     * Extras kept for the title callback and the share button. title stays null or empty when the
     * caller gave none.
     */
    private String url;
    private String title;
    private String desc;
    private String imageUrl;

    public static void startMethod(Context context, String url) {
        // No title, no share data and the share icon hidden, so the bar follows each page's title.
        startVC(context, url, null, null, null, false);
    }

    /**
     * Opens the boxing club ("拳馆") page of a user.
     */
    public static void startQuanguan(Context context, String url) {
        startVC(context, url, "我的拳馆", null, null, false);
    }

    /**
     * title, desc and imageUrl may be null. canShare only decides whether the share icon is
     * visible.
     */
    public static void startVC(Context context, String url, String title, String desc, String imageUrl, boolean canShare) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_IMAGE, imageUrl);
        intent.putExtra(EXTRA_SHARE, canShare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        desc = intent.getStringExtra(EXTRA_DESC);
        imageUrl = intent.getStringExtra(EXTRA_IMAGE);

        // setupViews must run before setupListeners, because the listeners attach to the webView
        // found there.
        setupViews();
        setupListeners();

        if (!TextUtils.isEmpty(title)) {
            customNavBar.titleView.setText(title);
        }
        // The share flag is read straight from the intent rather than kept in a field, since only
        // this visibility depends on it.
        customNavBar.shareImg.setVisibility(intent.getBooleanExtra(EXTRA_SHARE, false) ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(url)) {
            showToast("链接不存在");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        webView = (ProgressWebView) findViewById(R.id.web_view);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title given by the caller stays; otherwise the page's own title is shown.
                if (TextUtils.isEmpty(title)) {
                    customNavBar.titleView.setText(pageTitle);
                }
            }
        });
        customNavBar.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no title a fixed default is used, and with no description the title is
                // reused, so with neither given both are the default. The shared link is the
                // starting URL, not the page currently shown.
                String shareTitle = TextUtils.isEmpty(title) ? "拳城出击" : title;
                String shareDesc = TextUtils.isEmpty(desc) ? shareTitle : desc;
                new ShareDialog(WebViewActivity.this, imageUrl, shareTitle, shareDesc, url, null).show();
            }
        });
    }

    @Override
    protected void onBackAction() {
        // Back steps through the pages opened inside the view and leaves the screen only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackAction();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware Back key goes through onBackAction too, so it follows the same history
        // rule.
        onBackAction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's extra processing, such as animations, while the screen is hidden;
        // onResume below undoes it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base teardown and must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
