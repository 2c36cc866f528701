/*
 * Changes the user's phone number. The caller puts the new mobile and its SMS verify code in a
 * ChangePhoneParam, and changPhone posts them to /mobile/change, reading the reply as personal
 * info.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.login.service.PersonalInfoService;

public class ChangeInfoService extends BaseService
{
    public static class ChangePhoneParam extends BaseParam {
        public String mobile;
        public String verify_code;
    }

    public void changPhone(Listener listener){
        String url = "/mobile/change";
        result = new PersonalInfoService.PersonalInfoResult();
        super.postWithApi(url, listener);
    }
}
