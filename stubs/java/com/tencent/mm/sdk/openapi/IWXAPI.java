/**
 * Stand-in for the WeChat SDK's IWXAPI (not served by any registry): the link to the WeChat client.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Hands a request to WeChat; false when WeChat cannot take it. */
    boolean sendReq(PayReq req);
}
