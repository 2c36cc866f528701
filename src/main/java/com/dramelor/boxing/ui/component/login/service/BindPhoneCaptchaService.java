/*
 * Posts to the bind-phone captcha endpoint through the inherited postWithApi, replacing the
 * inherited result with a new RequestResult first; a nested BaseParam subclass declares a phone
 * field.
 */
package com.dramelor.boxing.ui.component.login.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class BindPhoneCaptchaService extends BaseService {

    public String URL = "/user/sendBindPhoneCaptcha";

    /**
     * 绑定手机号获取验证码
     * @param listener
     */
    public void getCaptcha(Listener listener){
        this.result = new RequestResult(null);
        postWithApi(URL, listener);
    }

    public static class BindPhoneParam extends BaseParam{
        public String phone;
    }
}
