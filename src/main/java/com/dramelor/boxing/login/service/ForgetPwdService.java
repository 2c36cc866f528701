/*
 * Posts a password reset to /password/reset with the mobile, the new password and the verification
 * code from ForgetPwdParam. An empty ForgetPwdResult is set as the result.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 找回密码
 */
public class ForgetPwdService extends BaseService{

    public void findPassword(Listener listener) {
        String api = "/password/reset";
        result = new ForgetPwdResult();
        super.postWithApi(api, listener);
    }

    public static class ForgetPwdParam extends BaseParam {
        public String mobile;
        public String password;
        public String verify_code;
    }

    public static class ForgetPwdResult extends BaseResult {
    }
}
