/*
 * Shows an event's detail page in a WebView, with a comment bar beneath it and a share button in
 * the nav bar. onCreate adds the "source" header, then initData reads the extras, asks the
 * presenter for the comment count and loads a page URL built from the event id and the user's uid.
 * The presenter answers through showBottomData and showResultToast, and a successful comment
 * triggers a fresh count request. MyWebChromeClient moves fullscreen video into video_fullView in
 * landscape, and the back key and hideCustomView undo that through xCustomView before the page is
 * closed.
 */
package com.dramelor.boxing.ui.component.event.eventdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.event.eventcomment.EventCommentActivity;
import com.dramelor.boxing.ui.dialog.InputTextDialog;
import com.dramelor.boxing.ui.dialog.ShareDialog;

import java.util.HashMap;
import java.util.List;

public class EventDetailActivity extends BaseActivity implements EventDetailContract.View {

    @BindView(R.id.iv_to_comment)
    TextView ivToComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.wv_event_detail)
    WebView webView;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;

    private String title;
    private String cover;
    private String desc;
    private String url;

    private MyWebChromeClient xwebchromeclient;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;

    private EventDetailPresenter eventDetailPresenter;
    private String id;

    /**
     * Sent with the first page load and again with every link followed inside the page by
     * MyWebViewClient.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event);
        // Binding has to happen before initData, which configures and loads webView.
        unbind = ButterKnife.bind(this);
        // Must be in the map before initData calls loadUrl with it.
        headers.put("source", "mobileApp");
        initData();
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        customNavBar.titleView.setText("赛事详情");
        customNavBar.rightImg2.setVisibility(View.VISIBLE);
        customNavBar.rightImg2.setImageResource(R.mipmap.icon_share);
        customNavBar.rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: an empty title falls back to the fixed name first, and an
                // empty desc then copies that possibly defaulted title.
                if (StringUtils.isEmpty(title)) title = "拳城出击";
                if (StringUtils.isEmpty(desc)) desc = title;
                String imgPath = "http://cdn.example" + cover;
                if (StringUtils.isEmpty(cover)) imgPath = "http://api.example/app/logo.png";
                // url is the page URL built in initData, so the shared link is the same page shown
                // here.
                ShareDialog shareDialog = new ShareDialog(EventDetailActivity.this, imgPath, title, desc, url, null);
                shareDialog.show();
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void initData() {
        // These are the extras written by startMethod, and any that is missing reads as null.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        cover = getIntent().getStringExtra("cover");
        desc = getIntent().getStringExtra("desc");

        eventDetailPresenter = new EventDetailPresenter(this);
        // The count request starts before the WebView is configured, and its result arrives later
        // through showBottomData.
        eventDetailPresenter.getBottomData(id);

        WebSettings ws = webView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);
        // Kept in a field so that hideCustomView can call onHideCustomView directly.
        xwebchromeclient = new MyWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        webView.setWebViewClient(new MyWebViewClient());

        String uid = UserInfo.getInstance().getUid();
        // Example: with id "7" and uid "42" this gives the server address plus
        // "wshare/officialMatch/7/42". A null or empty uid is sent as "0".
        url = AppDef.getAPIServerAddress() + "wshare/officialMatch/" + id + "/" + ((uid == null || uid.equals("")) ? "0" : uid);
        webView.loadUrl(url, headers);
    }

    @OnClick({R.id.iv_to_comment, R.id.tv_comment_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_comment:
                // The dialog opens with empty text, and whatever is sent is posted as a comment on
                // this event's id.
                new InputTextDialog(this, "") {
                    @Override
                    public void sendText(String text) {
                        eventDetailPresenter.addComment(id, text);
                    }
                }.show();
                break;
            case R.id.tv_comment_num:
                // Tapping the count opens the comment list for the same event id.
                EventCommentActivity.startMethod(this, id);
                break;
        }
    }

    /**
     * Left empty because the presenter is created directly in initData rather than passed in here.
     */
    @Override
    public void setPresenter(EventDetailContract.Presenter presenter) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public void showBottomData(int count, List<ArticleDetailResponseDto.ListBean> list) {
        // Only the count is displayed.
        tvCommentNum.setText(count + "");
    }

    @Override
    public void showResultToast(String msg) {
        // addComment reports success with exactly this string, so a match reloads the count. Any
        // other message, including server failures, is only toasted.
        if(msg.equals("评论成功")) {
            eventDetailPresenter.getBottomData(id);
        }
        showToast(msg);
    }


    //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< web下面： >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Inflated on first request and then reused for later video loads.
         */
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            // 如果已有全屏视图，立刻结束新的视图
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The view and its callback are stored so that onHideCustomView can remove the view
            // and notify the WebView later.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // Does nothing when no fullscreen view is attached, so repeated calls are harmless.
            if (xCustomView == null)
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Hide the custom view.
            xCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            // Notifies the WebView that the fullscreen view was dismissed, after xCustomView is
            // cleared and the container is hidden.
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.
            webView.setVisibility(View.VISIBLE);

        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {

            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(EventDetailActivity.this);
                // Inflated with a null parent, so it is not attached to any layout here.
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);

            }
            return xprogressvideo;
        }


    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            view.loadUrl(url, headers);
            // Returning true means the app handled the load itself, so links inside the page are
            // loaded in this WebView with the headers map.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen video. Otherwise it replaces the page with a blank one and
        // finishes. Any other key returns false so default handling still applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                webView.loadUrl("about:blank");
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Resumes the JavaScript timers paused in onPause; in the WebView API these timers are
        // shared by all WebViews in the app.
        webView.resumeTimers();

        // A landscape request left by fullscreen video is kept, and any other state is forced back
        // to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        if (video_fullView != null) {
            // Clears any fullscreen video view before the WebView it came from is destroyed.
            video_fullView.removeAllViews();
        }
        // Blanking the page and stopping loading first, then detaching both clients, keeps
        // callbacks from reaching this Activity during teardown. The reference is nulled before
        // super.onDestroy.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView.setVisibility(View.GONE);
        webView = null;
        super.onDestroy();
    }

    //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< webview结束 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public static void startMethod(Activity activity, String id, String title, String cover, String desc) {
        // Packs the four extras that initData reads back under the same keys.
        Intent intent = new Intent(activity, EventDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("desc", desc);
        activity.startActivity(intent);
    }

}
