package com.dramelor.boxing.user.service;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;

public class UerInfoService extends BaseService {


    public UerInfoService() {

    }


    /**
     * Same endpoint as SpecialUerInfoService but takes an int id.
     */
    public void getOrdinaryUerInfo(Listener listener, int uerId) {
        String URL = "/user_profile/" + uerId;
        result = new SpecialUerInfoResult();
        super.getWithApi(URL, listener);
    }


}
