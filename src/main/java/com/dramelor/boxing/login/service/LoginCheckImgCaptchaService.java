/*
 * Asks by GET whether an image captcha is required, with one path for registration and another for
 * login. Both fill a CheckImgCaptchaResult whose result flag holds the answer, while
 * CheckImgCaptchaParam carries the mobile.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class LoginCheckImgCaptchaService extends BaseService {

    public void checkRegisterImgCaptcha(Listener listener) {
        String api = "/is_need_captcha";
        result = new CheckImgCaptchaResult();
        super.getWithApi(api, listener);
    }

    public void checkLoginImgCaptcha(Listener listener) {
        String api = "/login_is_need_captcha";
        result = new CheckImgCaptchaResult();
        super.getWithApi(api, listener);
    }

    public static class CheckImgCaptchaParam extends BaseParam {
        public String mobile;
    }

    public static class CheckImgCaptchaResult extends BaseResult {
        public boolean result;
    }
}
