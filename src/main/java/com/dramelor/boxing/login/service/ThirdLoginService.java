/*
 * Logs in with a wechat or weibo openid by POST to /social_login; ThirdLoginResult receives a
 * token, in the same shape as LoginResult.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 第三方账户登录信息
 */
public class ThirdLoginService extends BaseService{

    public void login(Listener listener) {
        String api = "/social_login";
        result = new ThirdLoginResult();
        super.postWithApi(api, listener);
    }

    public static class ThirdLoginParam extends BaseParam {
        public String wechat_openid;
        public String weibo_openid;
    }

    public static class ThirdLoginResult extends BaseResult {

        public String token;
    }
}
