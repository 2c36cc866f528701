/*
 * Posts a password change to /password/change, using ChangePwdParam to carry the old and new
 * password. An empty ChangePwdResult is set as the result first.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 修改密码
 */
public class ChangePwdService extends BaseService{

    public void changePassword(Listener listener) {
        String api = "/password/change";
        // Replaces the inherited result with a fresh instance on every call, before the request is
        // sent.
        result = new ChangePwdResult();
        super.postWithApi(api, listener);
    }

    public static class ChangePwdParam extends BaseParam {

        public String old_password;
        public String new_password;
    }

    public static class ChangePwdResult extends BaseResult {
    }
}
