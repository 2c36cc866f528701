/*
 * Turns each scroll change of a WebView into a relative move and hands it to one callback, after
 * the WebView's own handling has run.
 */
package com.dramelor.boxing.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling to a callback, for screens whose bars follow the page.
 * Used by WebViewVC and WebViewNativeVC.
 */
public class ObservableWebView extends WebView {

    /**
     * Null until set; while null, scrolling reports nothing.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Passes differences, not positions: scrolling the top from 300 to 340 reports dy 40,
            // and scrolling back up gives a negative dy.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    /**
     * Told how far the page moved since the last scroll change, in pixels.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
