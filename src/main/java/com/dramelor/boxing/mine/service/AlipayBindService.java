/*
 * Binds an Alipay account to the user. The caller puts the account and its SMS verify code in an
 * AlipayBindParam in param, then bindAliPay posts it to /alipay_account and expects an empty
 * result.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AlipayBindService extends BaseService
{
    public static class AlipayBindParam extends BaseParam {
        public String alipay_account;
        public String verify_code;
    }
    public void bindAliPay(Listener listener){
        String url = "/alipay_account";
        result = new EmptyResult();
        super.postWithApi(url, listener);
    }
}
