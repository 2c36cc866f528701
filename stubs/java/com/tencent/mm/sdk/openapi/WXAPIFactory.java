/**
 * Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): no WeChat client is reachable, so the
 * API it makes cannot pay: sendReq answers false and no payment result is ever sent back, so nothing is paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                // The WeChat SDK returns true here once an installed WeChat client takes the
                // request.
                return false;
            }
        };
    }
}
