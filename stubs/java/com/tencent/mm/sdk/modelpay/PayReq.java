/**
 * Stand-in for the WeChat SDK's PayReq (not served by any registry): the fields of a WeChat pay request, as the
 * app fills them from the server's signature.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
