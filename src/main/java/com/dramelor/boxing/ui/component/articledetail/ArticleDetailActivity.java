/*
 * Shows an article or an official match page in a WebView, with store, share and comment actions
 * sent through ArticleDetailPresenter, which reports back through the ArticleDetailContract.View
 * methods. onCreate fills the shared headers map before initData builds the first URL, so every
 * load, including links that MyWebViewClient reroutes, carries the same headers. Content type "1"
 * loads the content page at once, while any other type waits for the presenter to return a match
 * id to onMatchIdResult. MyWebChromeClient swaps the WebView for full-screen video inside
 * video_fullView and tracks it in xCustomView, which the back key checks first.
 */
package com.dramelor.boxing.ui.component.articledetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.ui.component.articledetail.articlecomment.ArticleCommentActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.EventArticalVO;
import com.dramelor.boxing.ui.dialog.CommentDialog;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.dialog.ShareDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleDetailActivity extends BaseActivity implements ArticleDetailContract.View {
    /**
     * Filled by showData with the comment count; tapping it opens the comment list.
     */
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    /**
     * Built once in initData and attached with Slidr so the screen can be swiped closed from the
     * left edge.
     */
    SlidrConfig.Builder mBuilder;
    SlidrConfig mSlidrConfig;

    private String id;
    private ArticleDetailPresenter articleDetailPresenter;
    /**
     * Latest comment count from showData.
     */
    private int count;
    @BindView(R.id.wv_article_detail)
    WebView webView;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;//全屏时视频加载view
    /**
     * Kept so hideCustomView can call onHideCustomView directly.
     */
    private MyWebChromeClient xwebchromeclient;
    /**
     * Non-null exactly while a full-screen video view sits in video_fullView; inCustomView depends
     * on this.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Last store state from onChangeResult, false until the presenter reports; the store icon's
     * click passes it to changeStoreStatus.
     */
    private boolean hasStore;
    /**
     * Read from the intent in initData; the share click may overwrite title and subTitle with
     * defaults, and those values then stay.
     */
    private String title, subTitle, cover, contentType;
    /**
     * Address of the page last loaded by initData or onMatchIdResult and also the link handed to
     * ShareDialog; it stays null until one of those runs.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        unbind = ButterKnife.bind(this);
        // Must precede setupViews2, because initData loads the first URL with this map.
        headers.put("source", "mobileApp");
        // setupViews2 runs initData, which creates articleDetailPresenter; the listeners set next
        // use it only once clicked.
        setupViews2();
        setupListeners2();
    }

    @Override
    protected void setupViews2() {
        super.setupViews2();
        initData();

        // rightImg1 is the store toggle and rightImg2 the share button.
        customNavBarWhite.rightImg1.setVisibility(View.VISIBLE);
        customNavBarWhite.rightImg2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupListeners2() {
        super.setupListeners2();
        customNavBarWhite.rightImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store state changes only when isLoginNeedBack returns true, and the current
                // hasStore goes along with the article id.
                if (UserInfo.getInstance().isLoginNeedBack(ArticleDetailActivity.this)) {
                    articleDetailPresenter.changeStoreStatus(hasStore, id);
                }
            }
        });
        customNavBarWhite.rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills gaps before sharing: an empty title gets a fixed app title, an empty cover
                // swaps the media prefix plus cover path for a fixed image link, and an empty
                // subTitle copies the title.
                if (StringUtils.isEmpty(title))
                    title = "拳城出击";

                String xcover = "http://media.example" + cover;
                if (StringUtils.isEmpty(cover))
                    xcover = "http://share.example/app/boxing.png";

                if (StringUtils.isEmpty(subTitle))
                    subTitle = title;
                ShareDialog shareDialog = new ShareDialog(ArticleDetailActivity.this, xcover, title, subTitle, url, new ShareDialog.ShareResultListener() {
                    @Override
                    public void shareSuccess(E_Platform platform) {
                        // Reports the chosen platform to the presenter only after the dialog
                        // signals success.
                        articleDetailPresenter.shareArticle(id, platform);
                    }
                });
                shareDialog.show();
            }
        });
    }

    @Override
    protected void onBackAction() {
        super.onBackAction();
        // Posts an EventArticalVO on the default EventBus when the screen is left through the back
        // action; onKeyDown posts the same event.
        EventBus.getDefault().post(new EventArticalVO());
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        subTitle = getIntent().getStringExtra("subTitle");
        cover = getIntent().getStringExtra("cover");
        contentType = getIntent().getStringExtra("contentType");
        articleDetailPresenter = new ArticleDetailPresenter(this);
        // Comment data is requested before the WebView is set up and arrives later through
        // showData.
        articleDetailPresenter.getInitData(id);

        // Left-edge swipe with a black scrim whose alpha fades from 0.8 to 0 as the screen slides
        // away.
        mBuilder = new SlidrConfig.Builder()
                .sensitivity(0.08f)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0.0f)
                .velocityThreshold(10f)
                .distanceThreshold(0.35f);
        mSlidrConfig = mBuilder.build();
        Slidr.attach(this, mSlidrConfig);

        // Pages can call the JavaScriptInterface methods as window.dramelor.
        webView.addJavascriptInterface(new JavaScriptInterface(webView), "dramelor");
        // DOM storage and multiple windows are enabled along with JavaScript so page scripts and
        // pop-ups work.
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);
        xwebchromeclient = new MyWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        webView.setWebViewClient(new MyWebViewClient());
        String uid = UserInfo.getInstance().getUid();
        // For id "42" with no logged-in user the path ends in content/42/0, followed by the device
        // id query.
        if ("1".equals(contentType)) {
            url = AppDef.getAPIServerAddress() + "wshare/content/" + id + "/" + (TextUtils.isEmpty(uid) ? "0" : uid) + "?deviceId=" + PhoneHelper.getUdid();
            webView.loadUrl(url, headers);
        } else {
            // Other content types have no URL yet; the page loads when onMatchIdResult receives
            // the match id.
            articleDetailPresenter.getMatchId(id);
        }
        // Store status is asked for only with a logged-in uid, so guests keep hasStore false and
        // the default icon.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUid())) {
            articleDetailPresenter.getStoreStatus(id);
        }
    }

    @Override
    public void onMatchIdResult(String oid) {
        String uid = UserInfo.getInstance().getUid();
        // An oid of "7" with uid "15" gives a path ending in officialMatch/7/15; unlike content
        // pages there is no device id query.
        url = AppDef.getAPIServerAddress() + "wshare/officialMatch/" + oid + "/" + (TextUtils.isEmpty(uid) ? "0" : uid);
        webView.loadUrl(url, headers);
    }

    @Override
    public void onChangeResult(boolean hasStore) {
        // Stores the state for the next toggle and picks the filled or empty icon to match.
        this.hasStore = hasStore;
        if (hasStore)
            customNavBarWhite.rightImg1.setImageResource(R.mipmap.icon_collection_yes_2x);
        else
            customNavBarWhite.rightImg1.setImageResource(R.mipmap.icon_collection_2x);
        customNavBarWhite.rightImg1.setVisibility(View.VISIBLE);
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * onHideCustomView returns early when no video is full screen, yet portrait is forced either
     * way.
     */
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtils.setStatusTextColor(true, this);
        webView.onResume();
        webView.resumeTimers();
        // Leaves landscape in place while a full-screen video has requested it, and otherwise
        // locks portrait.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to restart them.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: empty the video container, blank the page, stop loading, detach both
        // clients, destroy the WebView, then drop the reference before super.onDestroy.
        if (video_fullView != null) {
            video_fullView.removeAllViews();
        }
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView.setVisibility(View.GONE);
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves full-screen video and consumes the key; otherwise it blanks the page,
        // posts EventArticalVO and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                webView.loadUrl("about:blank");
                EventBus.getDefault().post(new EventArticalVO());
                finish();
            }
        }
        return false;
    }

    /**
     * After a successful login that still needs a bound phone, a notice dialog appears; its
     * onDismiss opens BindPhoneNumberVC, and onCancel does nothing.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event != null && event.isLogin()) {
            if (UserInfo.getInstance().getNeedBindPHone()) {
                CustomAlertDialog dialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        BindPhoneNumberVC.startVC(ArticleDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        }
    }


    /**
     * The comment icon opens a CommentDialog only after the login check passes, and sendText hands
     * the text to addComment for this article.
     */
    @OnClick({R.id.iv_to_comment, R.id.tv_comment_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_comment:
                if (UserInfo.getInstance().isLoginNeedBack(this)) {
                    CommentDialog dialog = new CommentDialog(this, 100) {
                        @Override
                        public void sendText(String content) {
                            articleDetailPresenter.addComment(id, content);
                        }
                    };
                    dialog.show();
                }
                break;
            case R.id.tv_comment_num:
                ArticleCommentActivity.startMethod(this, id);
                break;
        }
    }

    @Override
    public void showData(ArticleDetailResponseDto responseDto) {
        if (responseDto != null) {
            count = responseDto.getCount();
            // The int is turned into text by appending an empty string.
            tvCommentNum.setText(count + "");
        }
    }

    @Override
    public void showResultToast(String msg) {
        // Only the exact comment-success message triggers getInitData to refresh the count; every
        // message is still toasted.
        if (msg.equals("评论成功")) {
            articleDetailPresenter.getInitData(id);
        }
        showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's page history before closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Puts the five extras that initData reads back; a contentType of "1" selects the content
     * page, and any other value the match id lookup.
     */
    public static void startMethod(Activity activity, String id, String title, String subTitle, String cover, String contentType) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("subTitle", subTitle);
        intent.putExtra("cover", cover);
        intent.putExtra("contentType", contentType);
        activity.startActivity(intent);
    }

    /**
     * Its field initializer runs when the object is built, so the map already exists when onCreate
     * adds the source header; every loadUrl call here reuses the same map.
     */
    private HashMap<String, String> headers = new HashMap<>();


    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url, headers);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Inflated on first request and reused for later video loads.
         */
        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Landscape and a hidden WebView are applied before the duplicate check, so they also
            // take effect when a second request is turned away.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            // 如果一个视图已经存在，那么立刻终止并新建一个
            if (xCustomView != null) {
                // Only the new view is rejected, through its own callback, and the view already
                // shown stays in place.
                callback.onCustomViewHidden();
                return;
            }
            // View and callback are saved so onHideCustomView can remove the view and notify the
            // WebView later.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;

            // Hide the custom view.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            video_fullView.removeView(xCustomView);
            // Clearing this makes inCustomView false, so the back key goes back to its normal
            // path.
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            // Tells the WebView that full-screen playback has ended.
            xCustomViewCallback.onCustomViewHidden();
            // Show the content view.
            webView.setVisibility(View.VISIBLE);
        }

        // 视频加载添加默认图标
        @Override
        public View getVideoLoadingProgressView() {

            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(ArticleDetailActivity.this);
                xprogressvideo = inflater.inflate(
                        R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }
    }


    public final class JavaScriptInterface {
        private WebView webView;

        JavaScriptInterface(WebView webView) {
            this.webView = webView;
        }

        JavaScriptInterface() {

        }

        @JavascriptInterface
        public void previewPictures(String[] stringList, int position) {
            // A null array is ignored, and a position past the end falls back to 0: three paths
            // with position 5 open at the first image.
            if (stringList != null) {
                if (position >= stringList.length)
                    position = 0;
                ArrayList<ImageItem> items = new ArrayList<>();
                for (int i = 0; i < stringList.length; i++) {
                    ImageItem item = new ImageItem();
                    // Each raw string goes through getResourcePath before it becomes an ImageItem
                    // path.
                    item.path = StringUtils.getResourcePath(stringList[i]);
                    items.add(item);
                }
                MImagePreviewDelActivity.startMethod(ArticleDetailActivity.this, items, position, false, 0);
            }
        }

        @JavascriptInterface
        public void playVideo(String videoUrl, String title) {
        }
    }

}
