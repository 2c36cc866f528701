/*
 * Keeps one WebView in a static field set by initWebView, then calls JavaScript functions on that
 * page by loading javascript: URLs; both invokeJavascript overloads require initWebView to have
 * run first.
 */
package com.dramelor.boxing.common.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Description: WebView和JS互相调用
 */
public class JavascriptUtils {

    /**
     * Holds the WebView from the most recent initWebView call. Before the first call it is null,
     * so invokeJavascript throws NullPointerException.
     */
    private static WebView webView;

    /**
     * 初始化WebView
     *
     * @param context 上下文
     * @param webView WebView
     * @param url     URL
     */
    public static void initWebView(Context context, WebView webView, String url) {
        JavascriptUtils.webView = webView;
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // The given context object is exposed to page scripts as the global named android.
        webView.addJavascriptInterface(context, "android");
    }

    /**
     * 类似WebView.loadUrl 调用方法，但是没有参数
     *
     * @param methodName 方法名
     */
    public static void invokeJavascript(String methodName) {
        // For example, methodName "refresh" becomes the URL javascript:refresh().
        String url = "javascript:" + methodName + "()";
        webView.loadUrl(url);
    }

    /**
     * 类似WebView.loadUrl 调用方法,有参数
     *
     * @param methodName 方法名
     * @param param      参数
     */
    public static void invokeJavascript(String methodName, String param) {
        // 转义参数，避免其内容跳出JS字符串
        String safeParam = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // For example, param it's becomes it\'s, giving javascript:show('it\'s'). A null param is
        // concatenated as the text null inside the quotes.
        String url = "javascript:" + methodName + "('" + safeParam + "')";
        webView.loadUrl(url);
    }
}
