/*
 * Lists cities with a GET on /boxer_cities; a fresh CityListResult is placed in the inherited
 * result field before the request.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.CityListResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class CityListService extends BaseService {

    public void getList(Listener listener){
        String api = "/boxer_cities";
        result = new CityListResult();
        super.getWithApi(api, listener);
    }
}
