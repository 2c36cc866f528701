/*
 * Posts a registration with profile details to /register_with_user_info. RegisterUserInfoParam
 * carries the mobile, a gender flag, the nickname and the avatar, and the result has no fields of
 * its own.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class RegisterUserInfoService extends BaseService{

    public void register(Listener listener) {
        String api = "/register_with_user_info";
        result = new RegisterUserInfoResult();
        super.postWithApi(api, listener);
    }

    public static class RegisterUserInfoParam extends BaseParam {

        public String mobile;
        public boolean gender;
        public String nick_name;
        public String avatar;

    }

    public static class RegisterUserInfoResult extends BaseResult {

        public RegisterUserInfoResult() {

        }
    }
}
