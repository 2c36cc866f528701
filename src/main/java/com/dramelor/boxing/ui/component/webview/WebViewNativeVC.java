/*
 * Shows a web page, from a URL passed in an intent extra, inside a JavaScript-enabled WebView and
 * wipes all WebView cookies whenever the views are set up. startActivity stores the URL under
 * UrlKey. onCreate inflates the layout, reads the URL, builds the title-tracking chrome client and
 * then runs setupViews before setupListeners. onResume loads the page only when the base class's
 * isMovingToWindow flag is set and otherwise just resumes the WebView. Back presses walk the page
 * history before leaving the activity.
 */
package com.dramelor.boxing.ui.component.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.webview.view.ObservableWebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewNativeVC extends AppBaseActivity {

    /**
     * Extra key written by startActivity and read back in onCreate.
     */
    public static String UrlKey = "UrlKey";

    //View
    private ObservableWebView webView;
    private WebChromeVC webChromeVC;

    //Data
    private String url;
    private String requestData;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewNativeVC.class);
        intent.putExtra(UrlKey, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflation fails the activity finishes and returns before any view lookup, so
        // setupViews never runs against a missing layout.
        try {
            setContentView(R.layout.webview);
        } catch (InflateException e) {
            finish();
            return;
        }
        // Missing extras leave url null and the exception is swallowed; loadRequest later turns an
        // empty url into a toast and finish().
        try {
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString(UrlKey);
        } catch (Exception e) {

        }
        // Must exist before setupListeners, which installs it on the WebView.
        webChromeVC = new WebChromeVC();
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("正在载入...");
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        webView = (ObservableWebView) findViewById(R.id.webview);
        try {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // A 25 percent starting zoom, together with the wide viewport and overview mode set
            // below, fits wide pages to the screen width.
            webView.setInitialScale(25);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (NullPointerException e) {
        }

        //清除Cookie
        CookieSyncManager.createInstance(getApplicationContext());
        // Cookies are removed on every setup, so each page opens without cookies from earlier
        // visits; below API 21 the sync manager pushes the change, and later versions flush
        // instead.
        CookieManager.getInstance().removeAllCookie();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only http or https addresses get the network check; any other scheme, such as a local
        // file, is loaded directly.
        if (isMovingToWindow) {
            if (url != null && url.startsWith("http")) { //判断是不是网络地址
                if (PhoneHelper.isNetworkAvailable(WebViewNativeVC.this)) { //判断是不是有网络连接
                    loadRequest();
                } else {
                    showEmbedErrorView();
                    // The WebView is hidden and the embedded error view is shown, so no blank page
                    // sits behind the error.
                    webView.setVisibility(View.GONE);
                    customNavBar.titleView.setText("没有网络连接");
                }
            } else {
                loadRequest();
            }
        } else {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadRequest() {
        try {
            // Stops any page still in flight so the new request does not overlap an earlier one.
            webView.stopLoading();
            if (TextUtils.isEmpty(url)) {
                showToast("链接不存在");
                finish();
            } else if (requestData != null) {
                // A non-null requestData is sent as a POST body, and the custom headers below are
                // not added on this path.
                webView.postUrl(url, requestData.getBytes());
            } else {
                // Plain GET loads carry the app version, platform and source headers so the server
                // can tell these requests apart.
                Map<String, String> headers = new HashMap<>();
                headers.put("appVersion", PhoneHelper.getAppVersionName());
                headers.put("platform", "android");
                headers.put("source", "mobileApp");
                webView.loadUrl(url, headers);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and returning true tells it the
                // host handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(webChromeVC);

    }

    @Override
    protected void onBackAction() {
        // Steps back through the WebView history first and only falls through to the base back
        // action when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackAction();
        }
    }

    @Override
    protected void onCloseAction() {
        super.onCloseAction();
    }

    /**
     * Copies each page title into the nav bar, replacing the loading text set in onCreate.
     */
    private class WebChromeVC extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            customNavBar.titleView.setText(title);
        }
    }
}
