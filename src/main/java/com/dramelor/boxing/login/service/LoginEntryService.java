/*
 * Checks by GET on /mobile_register_status whether a mobile number is registered. The answer is
 * read from LoginEntryResult.result, and LoginEntryParam carries the mobile.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class LoginEntryService extends BaseService{

    public void isUserExist(Listener listener) {
        String api = "/mobile_register_status";
        result = new LoginEntryResult();
        super.getWithApi(api, listener);
    }

    public static class LoginEntryParam extends BaseParam {
        public String mobile;
    }

    public static class LoginEntryResult extends BaseResult {

        public boolean result;
    }
}
