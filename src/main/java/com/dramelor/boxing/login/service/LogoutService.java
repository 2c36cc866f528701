/*
 * Ends the session by sending DELETE to logout, but only when a token is stored; with no token it
 * reports success straight to the listener.
 */
package com.dramelor.boxing.login.service;

import android.text.TextUtils;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.login.vo.UserAccountVO;

/**
 * 登出
 */
public class LogoutService extends BaseService {

    public void logout(Listener listener) {
        if (!TextUtils.isEmpty(UserAccountVO.sharedInstance().getToken()))
        {
            String api = "logout";
            result = null;
            super.deleteWithApi(api, listener);
        } else {
            try {
                // Any exception here is swallowed, including the one raised when the listener is
                // null.
                listener.onServiceSuccess(this, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Static fire-and-forget variant that passes a null listener.
     */
    public static void logout() {
        if (!TextUtils.isEmpty(UserAccountVO.sharedInstance().getToken())) {
            new LogoutService().logout(null);
        }
    }
}
