/*
 * Posts to the bind-phone endpoint through the inherited postWithApi after replacing the inherited
 * result with a new RequestResult; a nested BaseParam subclass declares phone, captcha and pass
 * fields.
 */
package com.dramelor.boxing.ui.component.login.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class BindPhoneService extends BaseService {

    public String URL = "/user/bindPhone";

    /**
     * 绑定手机号
     * @param listener
     */
    public void bindPhone(Listener listener){
        this.result = new RequestResult(null);
        postWithApi(URL, listener);
    }

    public static class BindParam extends BaseParam{
        public String phone;
        public String captcha;
        public String pass;
    }
}
