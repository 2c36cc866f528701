/*
 * Lists clubs with a GET on /clubs after the inherited result is set to a new ClubListResult.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.ClubListResult;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class ClubListService extends BaseService {

    public static class ClubListParam extends BaseParam {
        /**
         * Query fields: a city, a search string and a page number, the last as an int.
         */
        public String city;
        public String search;
        public int page;
    }

    public void getClubList(Listener listener) {
        String api = "/clubs";
        result = new ClubListResult();
        super.getWithApi(api, listener);
    }
}
