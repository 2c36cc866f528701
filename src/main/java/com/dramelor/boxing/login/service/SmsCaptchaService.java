/*
 * Requests an SMS verification code by POST to /verify_code, sending the mobile and the image
 * captcha from SmsCaptchaParam.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.login.vo.ImgCaptchaVO;

/**
 * 获取手机短信验证码
 */
public class SmsCaptchaService extends BaseService{

    public void sendSmsCaptcha(Listener listener) {
        String api = "/verify_code";
        // The expected result is a LoginService.LoginResult rather than the SmsCaptchaResult
        // declared below, so the response is read as that type.
        result = new LoginService.LoginResult();
        super.postWithApi(api, listener);
    }

    public static class SmsCaptchaParam extends BaseParam {

        public String mobile;
        public ImgCaptchaVO captcha;
    }

    public static class SmsCaptchaResult extends BaseResult {

        public SmsCaptchaResult() {

        }
    }
}
