/*
 * Starts a wallet recharge of the amount in ReChargeParam through the payment channel named by
 * WeChat or AliPay.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.result.ReChargeResult;

/**
 * 充值
 */
public class ReChargeService extends BaseService
{
    public static final String WeChat = "WECHAT";
    public static final String AliPay = "ALIPAY";
    public static class ReChargeParam extends BaseParam {
        public int amount;
    }

    public void reCharge(Listener listener,String payType){
        // The channel name is lower-cased into the path, so AliPay gives /alipay/recharge and
        // WeChat gives /wechat/recharge. A null payType throws NullPointerException.
        String url = "/" +payType.toLowerCase()+"/recharge";
        result = new ReChargeResult();
        super.postWithApi(url, listener);
    }
}
