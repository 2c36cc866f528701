/**
 * Stand-in for ShareSDK's ShareSDK (not served by any registry): hands out the one Platform object of each known
 * platform name. Sign-in answers "cancelled" unless a test calls setSignInAccount for the platform first.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, Map<String, String>> SIGN_IN_ACCOUNTS = new HashMap<>();

    private ShareSDK() {
    }

    /** The platform of this name, or null for a name ShareSDK does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * For tests only: the account that the next sign-ins on this platform give (its fields as the platform's
     * PlatformDb exports them); null takes it away, so that sign-in is cancelled again.
     */
    public static synchronized void setSignInAccount(String platformName, Map<String, String> account) {
        if (account == null) {
            SIGN_IN_ACCOUNTS.remove(platformName);
        } else {
            SIGN_IN_ACCOUNTS.put(platformName, new LinkedHashMap<>(account));
        }
    }

    static synchronized Map<String, String> signInAccount(String platformName) {
        Map<String, String> account = SIGN_IN_ACCOUNTS.get(platformName);
        return account == null ? null : new LinkedHashMap<>(account);
    }
}
