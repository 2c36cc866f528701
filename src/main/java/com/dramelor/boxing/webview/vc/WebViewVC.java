/*
 * Shows a web page in a WebView activity. The static starters put a URL and either an optional
 * POST body or a share JSON string into the Intent. onCreate reads these extras, builds a
 * BannerVO, configures the WebView and clears cookies, then attaches WebVCClient and an inner
 * chrome client. onResume loads through loadRequest when the inherited isMovingToWindow flag is
 * set; otherwise it only resumes the WebView. loadRequest either posts the body or sends a GET
 * with headers, adding the user token only for one domain. WebVCClient calls back into
 * hideCommitLoading and onPageFinished, and a successful login event reloads the page.
 */
package com.dramelor.boxing.webview.vc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.find.vo.BannerVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.webview.view.ObservableWebView;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewVC extends AppBaseActivity {

    /**
     * These are the Intent extra keys read in onCreate: the page URL, an optional POST body, and
     * share JSON that is parsed into VO.
     */
    public static String UrlKey = "UrlKey";
    public static String RequestDataKey = "RequestDataKey";
    public static String ShareVOkey = "ShareVOkey";
    private String requestData;
    private String url;
    /**
     * Never null once onCreate has passed the extras step: it is either parsed from the share JSON
     * or a new empty BannerVO.
     */
    private BannerVO VO;

    private ObservableWebView webView;
    private WebChromeVC webChromeVC;

    public static String isADS="isADS";


    //==是否显示后退时显示关闭btn
    private boolean showBackCloseButton = true;

    public static void startActivity(Context context, String url) {
        // Passing null data leaves requestData null, so loadRequest issues a GET with headers
        // rather than a POST.
        WebViewVC.startActivity(context, url, null);
    }

    public static void startActivity(Context context, String url, String data) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewVC.class);
        intent.putExtra(UrlKey, url);
        if (data != null) {
            intent.putExtra(RequestDataKey, data);
        }
        // The NEW_TASK flag lets callers start this activity from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes no POST body, so the page loads by GET. The vo argument is JSON that onCreate parses
     * into a BannerVO.
     */
    public static void startActivityForShare(Context context, String url, String vo) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewVC.class);
        intent.putExtra(UrlKey, url);
        if (vo != null) {
            intent.putExtra(ShareVOkey, vo);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout fails to inflate, the activity finishes and onCreate returns without the
        // rest of setup.
        try {
            setContentView(R.layout.webview);
        } catch (InflateException e) {
            finish();
            return;
        }

        // Starts empty, so missing extras fall through to a new BannerVO.
        String vo="";

        try {
            // getExtras can return null when the activity is started without extras. The catch
            // then leaves url null, and loadRequest shows a toast and finishes the activity.
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString(UrlKey);
            requestData = bundle.getString(RequestDataKey);
            vo= bundle.getString(ShareVOkey);
        } catch (Exception e) {

        }
        if(!TextUtils.isEmpty(vo)){
            Gson gson = new Gson();
            VO=gson.fromJson(vo,BannerVO.class);
        }else{
            VO=new BannerVO();
        }

        // Created before setupViews and setupListeners because setupListeners attaches this
        // instance to the WebView.
        webChromeVC = new WebChromeVC();
        setupViews();
        setupListeners();
        // Placeholder title, replaced when the chrome client receives the page title.
        customNavBar.titleView.setText("正在载入...");
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The cast requires the layout's webview element to be an ObservableWebView.
        webView = (ObservableWebView) findViewById(R.id.webview);

        //延迟1秒申请存储权限，之后初始化图片路径
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Request code 107 tags this request. Both the granted and denied paths still call
                // initImagePath; only the always-denied path skips it and shows the settings
                // dialog instead.
                PermissionManager.sharedInstance().requestPermissions(WebViewVC.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        107, new PermissionManager.Listener() {
                            @Override
                            public void onGranted(int requestCode) {
                                initImagePath();
                            }

                            @Override
                            public void onDenied(int requestCode) {
                                showToast("权限拒绝分享有可能失败");
                                initImagePath();
                            }

                            @Override
                            public void onAlwaysDenied(int requestCode, List<String> permissions) {
                                PermissionManager.sharedInstance().showAlwaysDeniedDialog(WebViewVC.this, permissions);
                            }
                        });
            }
        }, 1000);


        try {
            // 设置WebView属性，能够执行Javascript脚本
            webView.getSettings().setAllowFileAccess(true);// 允许访问文件
            webView.getSettings().setDefaultTextEncodingName("utf-8");//设置默认文本编码
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
            webView.setInitialScale(25);//初始缩放为25%

            //设置此属性，可任意比例缩放。大视图模式
            webView.getSettings().setUseWideViewPort(true);
            //和setUseWideViewPort(true)一起解决网页自适应问题
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.getSettings().setJavaScriptEnabled(true);

            //支持自动打开新页面
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        } catch (NullPointerException e) {

        }

        // 清除所有cookie
        CookieSyncManager.createInstance(getApplicationContext());
        // Cookies are removed each time views are set up, so the first load starts without earlier
        // cookies.
        CookieManager.getInstance().removeAllCookie();

        // Below API 21, cookie changes are persisted through CookieSyncManager.sync; from API 21
        // on, CookieManager.flush does this.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The network check applies only to URLs starting with "http". Other URLs, such as file
        // URLs, load without it.
        if (isMovingToWindow) {
            if (url != null && url.startsWith("http")) {
                if (PhoneHelper.isNetworkAvailable(this)) {
                    loadRequest();
                } else {
                    showEmbedErrorView();
                    // Hiding the WebView leaves the embedded error view visible instead.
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

    /**
     * The back button shows whenever the flag is on. The close button shows only when the WebView
     * has history to go back to; otherwise both are INVISIBLE and keep their space.
     */
    public void showBackCloseButton(boolean aBoolean) {
        showBackCloseButton = aBoolean;

        if (showBackCloseButton) {
            customNavBar.btnBack.setVisibility(View.VISIBLE);

            if (webView.canGoBack()) {
                customNavBar.btnClose.setVisibility(View.VISIBLE);
            } else {
                customNavBar.btnClose.setVisibility(View.INVISIBLE);
            }
        } else {
            customNavBar.btnBack.setVisibility(View.INVISIBLE);
            customNavBar.btnClose.setVisibility(View.INVISIBLE);
        }
    }

    private void loadRequest() {
        try {
            // Stops any load in progress so a reload, such as after login, does not overlap it.
            webView.stopLoading();

            // Covers a null or empty URL, for example when the activity was started without
            // extras.
            if (TextUtils.isEmpty(url)) {
                showToast("链接不存在");
                this.finish();
            } else {
                if (requestData != null) {
                   // getBytes uses the platform default charset. The header map built below is not
                   // sent on this POST path.
                   webView.postUrl(url, requestData.getBytes());
                } else {

                    Map<String, String> map = new HashMap<>();
                    map.put("appVersion", PhoneHelper.getAppVersionName());

                    // The token is added only when the parsed host equals the allowed domain or
                    // ends with a dot followed by it. For example, "api." plus the domain matches,
                    // but a host whose text merely ends with the domain without the dot does not.
                    // getHost can be null for URLs without an authority, which the isEmpty check
                    // covers.
                    if (UserAccountVO.sharedInstance().getToken() != null) {
                        //只有指定域名的服务器可以拿token
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        if (!TextUtils.isEmpty(host) && (host.equals("lending-partner.example")
                                || host.endsWith(".lending-partner.example"))) {
                            map.put("token", UserAccountVO.sharedInstance().getToken());
                        }
                    }
                    map.put("platform", "android");
                    map.put("source", "mobileApp");

                    webView.loadUrl(url,map);
                    // Once the first class check passes, tracked skips the second, so
                    // VdsAgent.loadUrl runs at most once per load.
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("com/dramelor/boxing/webview/view/ObservableWebView", "loadUrl",
                            "(Ljava/lang/String;Ljava/util/Map;)V", "com/tencent/smtt/sdk/WebView")) {
                        VdsAgent.loadUrl((View) webView, url, map);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/webview/view/ObservableWebView", "loadUrl",
                            "(Ljava/lang/String;Ljava/util/Map;)V", "android/webkit/WebView")) {
                        VdsAgent.loadUrl((View) webView, url, map);
                    }
                }
            }
        } catch (Exception e) {
            // Any load failure is only logged, and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        webView.setWebViewClient(new WebVCClient(this));
        webView.setWebChromeClient(webChromeVC);
        // VdsAgent.setWebChromeClient runs only when the class check passes. The plain
        // setWebChromeClient above runs in every case.
        if (VdsAgent.isRightClass("com/dramelor/boxing/webview/view/ObservableWebView", "setWebChromeClient",
                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
            VdsAgent.setWebChromeClient((WebView) webView, webChromeVC);
        }
    }

    //加载提示显示时，返回键只隐藏加载提示
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled ;
        // Only ACTION_DOWN is consumed while customHintView is present. The matching ACTION_UP
        // still goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && customHintView != null) {

            hideCommitLoading();
            handled=true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    protected void onBackAction() {
        // Back first walks the web history and leaves through super only when there is none.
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
     * Called by WebVCClient after each page load. The close button uses GONE here, which removes
     * its space, whereas showBackCloseButton uses INVISIBLE.
     */
    public void onPageFinished() {
        if (webView.canGoBack()) {
            if (showBackCloseButton) {
                customNavBar.btnClose.setVisibility(View.VISIBLE);
            } else {
                customNavBar.btnClose.setVisibility(View.GONE);
            }
        } else {
            customNavBar.btnClose.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoginEvent(LoginEvent loginEvent) {
        super.onLoginEvent(loginEvent);
        // Only a login reloads the page, not a logout. loadRequest reads the token again, so the
        // reloaded page can receive it in the header.
        if (loginEvent.isLogin()) {
            loadRequest();
        }
    }

    @Override
    protected void onRetry() {
        // Only logs; nothing is reloaded here.
        Log.d("boxing", "onRetry");
    }

    /**
     * Holds the latest page title, written by the inner chrome client.
     */
    private String receivedTitle;
    private class WebChromeVC extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each received title replaces the "正在载入..." placeholder set in onCreate.
            customNavBar.titleView.setText(title);
            receivedTitle = title;
        }
    }
}
