/**
 * Stand-in for ShareSDK's Platform (not served by any registry): one sharing / sign-in platform (WeChat, WeChat
 * Moments, Sina Weibo). No platform client is reachable, so:
 * - share() completes at once (onComplete), as a share handed to the platform's client does;
 * - authorize() answers onCancel, unless a test's own ShareSDK.setSignInAccount call gave this platform an
 *   account: then that account is saved in getDb() and authorize() answers onComplete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return !db.isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here; in ShareSDK, true also clears the web view cookies left by
        // the sign-in.
        db.clear();
    }

    public void authorize() {
        Map<String, String> account = ShareSDK.signInAccount(name);
        if (account == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_AUTHORIZING);
            }
            return;
        }
        db.save(account);
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>(account));
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            // The params are never read here, whereas ShareSDK hands them to the platform's client
            // to share.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What is shared: a web page with its title, text, image and links. */
    public static class ShareParams {

        private String text;
        private String title;
        private String imageUrl;
        private String titleUrl;
        private String url;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
