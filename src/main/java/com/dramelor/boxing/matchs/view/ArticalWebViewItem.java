/*
 * Hosts the article page and its comment count as one list row. The constructor turns on
 * JavaScript, registers ImageBridge under JS_NAME, and installs a WebViewClient that reports start
 * and finish to the listener. On every finish it injects JS_IMAGE_CLICK, which makes each picture
 * call the bridge with the JSON of all addresses plus its index. The bridge parses that JSON, then
 * switches to the main thread through handler and starts the image viewer. setUrl guards against
 * reloading when the same address is bound again.
 */
package com.dramelor.boxing.matchs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.result.PreImgVO;
import com.dramelor.boxing.appointment.vc.PreImgVC;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.matchs.vo.JSImageNIndexVO;
import com.google.gson.Gson;

/**
 * Head row of a match article: the article page in a WebView and the comment count under it.
 * Tapping a picture of the page opens the image viewer on all the page's pictures.
 */
public class ArticalWebViewItem extends BaseFrameLayout {

    /**
     * Told when the page starts loading and when it has finished.
     */
    public interface LoadedListener {
        void onLoaded();

        void onStartLoad();
    }

    /**
     * The bridge's name in the page. It must match the window.<name> used inside JS_IMAGE_CLICK,
     * which builds it from this constant.
     */
    private static final String JS_NAME = "boxingArticle";

    /**
     * Run after each load: every picture of the page reports all picture addresses and its own
     * index to the bridge when tapped.
     */
    private static final String JS_IMAGE_CLICK = "javascript:(function(){"
            + "var imgs=document.getElementsByTagName('img');var urls=[];"
            + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);}"
            + "for(var j=0;j<imgs.length;j++){(function(k){imgs[k].onclick=function(){"
            + "window." + JS_NAME + ".openImage(JSON.stringify({imgs:urls,index:k}));};})(j);}"
            + "})()";

    @InjectView(id = R.id.artical_webview)
    public WebView webView;
    @InjectView(id = R.id.artical_comment_count)
    TextView commentCount;

    /**
     * Last address passed to loadUrl; setUrl compares against it to skip reloads.
     */
    private String url;
    private LoadedListener listener;
    /**
     * Tied to the main looper, so runnables posted from the bridge's thread run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ArticalWebViewItem(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ArticalWebViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.artical_webview_item_layout, this, true);
        autoInjectAllFields(mContentView);

        WebSettings settings = webView.getSettings();
        // Both the injected click script and the bridge calls need JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Lays the page out at its own wide width and then zooms out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Registered in the constructor, before any page loads, so the object already exists when
        // the first page runs the script.
        webView.addJavascriptInterface(new ImageBridge(), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onStartLoad();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-injected after every load, because each new document starts without the
                // onclick handlers. It runs before onLoaded is reported.
                view.loadUrl(JS_IMAGE_CLICK);
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    public void setListener(LoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the page once; binding the row again with the same address keeps the loaded page.
     */
    public void setUrl(String url) {
        // A null address is ignored. The same address again keeps the current page, so rebinding
        // the row does not restart the load.
        if (url == null || url.equals(this.url)) {
            return;
        }
        this.url = url;
        webView.loadUrl(url);
    }

    public void setCountsComment(int counts) {
        // A negative count is shown as 0; for example, -2 displays as 0.
        commentCount.setText("评论（" + Math.max(counts, 0) + "）");
    }

    /**
     * Called by the page script on a worker thread; the viewer is opened on the main thread.
     */
    private class ImageBridge {
        @JavascriptInterface
        public void openImage(String json) {
            // The JSON carries the imgs and index keys written by JS_IMAGE_CLICK. A page without
            // pictures yields an empty array, and nothing opens.
            final JSImageNIndexVO vo = new Gson().fromJson(json, JSImageNIndexVO.class);
            if (vo == null || vo.imgs == null || vo.imgs.length == 0) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PreImgVO preImgVO = new PreImgVO(vo);
                    // The viewer receives the pictures serialized as a PreImgVO, plus the tapped
                    // picture's index as its starting position.
                    PreImgVC.startVC(getContext(), new Gson().toJson(preImgVO), vo.index);
                }
            });
        }
    }
}
