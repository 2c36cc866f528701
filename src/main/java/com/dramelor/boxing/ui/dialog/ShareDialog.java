/*
 * A bottom share sheet: each platform button builds the same web-page ShareParams from the
 * caller's strings and starts a ShareSDK share on that platform. Any button, including close, then
 * closes the sheet. The outcome comes back through a PlatformActionListener. Every outcome is
 * moved to the UI thread with the activity's runOnUiThread before it reaches the caller's listener
 * or a toast.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Platform;
import com.dramelor.boxing.common.utils.ScreenUtils;

import java.util.HashMap;

/**
 * Share sheet of the TT screens: shares a web page (title, text, image and link given by the
 * caller) to WeChat friends, WeChat Moments or Weibo. A completed share is reported to the
 * listener with the platform used, so the caller can thank the user or tell the server; a failed
 * or cancelled one shows a toast. The listener may be null.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String imageUrl;
    private final String title;
    private final String text;
    private final String url;
    private final ShareResultListener listener;

    public ShareDialog(Activity activity, String imageUrl, String title, String text, String url, ShareResultListener listener) {
        // The activity is kept beyond super because the results have to be posted to its UI
        // thread.
        super(activity, R.style.InputTextTheme);
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.title = title;
        this.text = text;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(activity);
        setCanceledOnTouchOutside(true);

        // Sharing into the app's own chats belongs to the other screens' share sheet.
        findViewById(R.id.share_boxing).setVisibility(View.GONE);
        // Each button maps to a ShareSDK platform name and to the E_Platform value reported on
        // success.
        findViewById(R.id.share_wchat).setOnClickListener(this);
        findViewById(R.id.share_wchat_fav).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wchat) {
            share(Wechat.NAME, E_Platform.WEIXIN);
        } else if (id == R.id.share_wchat_fav) {
            share(WechatMoments.NAME, E_Platform.WEIXIN_CIRCLE);
        } else if (id == R.id.share_weibo) {
            share(SinaWeibo.NAME, E_Platform.SINA);
        }
        // The share is already started before the sheet closes, and the close button does nothing
        // but this.
        dismiss();
    }

    private void share(String platformName, final E_Platform ePlatform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        // The link is set both as the title link and as the page link, so platforms that read
        // either one get it.
        params.setTitleUrl(url);
        params.setUrl(url);
        // The share is always a web page, never a bare image or text.
        params.setShareType(Platform.SHARE_WEBPAGE);

        Platform platform = ShareSDK.getPlatform(platformName);
        // A new listener is set before every share, and it holds the E_Platform for this share.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                // The success callback is posted to the UI thread before the caller's listener is
                // called.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.shareSuccess(ePlatform);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                showToast("分享失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                showToast("取消分享");
            }
        });
        platform.share(params);
    }

    /**
     * Toasts are posted to the UI thread because onError and onCancel use this without posting
     * first.
     */
    private void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Told the platform a share completed on.
     */
    public interface ShareResultListener {
        void shareSuccess(E_Platform platform);
    }
}
