/*
 * Drives ShareSDK sign-in for WeChat and Weibo and reports every outcome on the default EventBus
 * as an AuthLoginModel. The public methods pick the platform. authorize registers this object as
 * that platform's listener, drops any saved account and starts authorization. ShareSDK then calls
 * onComplete, onError or onCancel. Each of these posts exactly one event, even when the account
 * data fails to parse, so a subscriber always hears back once authorization ends.
 */
package com.dramelor.boxing.common.Authorize;

import android.content.Context;

import com.dramelor.boxing.common.e.E_Login_Source;
import com.dramelor.boxing.common.network.model.AuthLoginModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in through ShareSDK. Each authorize call starts a fresh authorization (a saved
 * one is dropped first) and, when it ends, posts an AuthLoginModel on the EventBus: on success it
 * carries the platform, the account id (WeChat openid, Weibo userID), nick name and icon; on
 * failure or cancel only loginSuccess = false, so the waiting screen can close its dialog.
 */
public class PlatformAuthorizeUserInfoManager implements PlatformActionListener {

    /**
     * context is the screen that asks for the sign-in; the result reaches it through the EventBus
     * (it subscribes to AuthLoginModel), so it is not kept here.
     */
    public PlatformAuthorizeUserInfoManager(Context context) {
    }

    public void WeiXinAuthorize() {
        authorize(ShareSDK.getPlatform(Wechat.NAME));
    }

    public void sinaAuthorize() {
        authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    private void authorize(Platform platform) {
        // The listener is set before authorize is called, so none of the callbacks can be missed.
        platform.setPlatformActionListener(this);
        if (platform.isAuthValid()) {
            // removeAccount(true) clears the stored authorization, which makes the user go through
            // the platform's authorization again instead of reusing the saved account.
            platform.removeAccount(true);
        }
        platform.authorize();
    }

    private static E_Login_Source sourceOf(Platform platform) {
        // Any platform not named SinaWeibo counts as WeChat, since only these two are ever
        // authorized here.
        return SinaWeibo.NAME.equals(platform.getName()) ? E_Login_Source.SINA : E_Login_Source.WEIXIN;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        E_Login_Source source = sourceOf(platform);
        try {
            // The account data is read as JSON from the platform's local store, not from hashMap.
            JSONObject account = new JSONObject(platform.getDb().exportData());
            AuthLoginModel model = new AuthLoginModel();
            model.setSource(source);
            // getString throws JSONException when the key is missing, which turns into a failure
            // event. nickname and icon use optString and become "" when they are absent.
            model.setUserID(source == E_Login_Source.SINA ? account.getString("userID") : account.getString("openid"));
            model.setNickname(account.optString("nickname"));
            model.setIcon(account.optString("icon"));
            model.setLoginSuccess(true);
            EventBus.getDefault().post(model);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure still posts an event, so the waiting screen can close its dialog.
            postFailure(source);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        postFailure(sourceOf(platform));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        postFailure(sourceOf(platform));
    }

    private static void postFailure(E_Login_Source source) {
        AuthLoginModel model = new AuthLoginModel();
        model.setSource(source);
        model.setLoginSuccess(false);
        EventBus.getDefault().post(model);
    }
}
