/*
 * Registers an account by POST to /register. RegisterParam carries the mobile, password,
 * verification code and wechat or weibo openids, and the result is an empty RegisterResult.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class RegisterService extends BaseService{

    public void register(Listener listener) {
        String api = "/register";
        result = new RegisterResult();
        super.postWithApi(api, listener);
    }

    public static class RegisterParam extends BaseParam {

        public String mobile;
        public String password;
        public String verify_code;
        public String wechat_openid;
        public String weibo_openid;

    }

    public static class RegisterResult extends BaseResult {

        public RegisterResult() {

        }
    }
}
