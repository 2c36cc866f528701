/*
 * Fetches one user's profile from /user_profile/ followed by the given id string, appended
 * unchanged, with SpecialUerInfoResult set as the response object.
 */
package com.dramelor.boxing.user.service;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;

public class SpecialUerInfoService extends BaseService {


    public SpecialUerInfoService() {

    }


    public void getSpecialUerInfo(Listener listener, String userid) {
        String URL = "/user_profile/" + userid;
        result = new SpecialUerInfoResult();
        super.getWithApi(URL, listener);
    }


}
