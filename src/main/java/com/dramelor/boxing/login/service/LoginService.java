/*
 * Posts credentials to /login. LoginParam carries the username, password and image captcha, and
 * LoginResult receives the token.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;

/**
 * 登录
 */
public class LoginService extends BaseService {

    public void login(Listener listener) {
        String api = "/login";
        result = new LoginResult();
        super.postWithApi(api, listener);
    }

    public static class LoginParam extends BaseParam {
        public String username;
        public String password;
        public ImgCaptchaVO captcha;
    }

    public static class LoginResult extends BaseResult {

        public String token;
    }
}
