/*
 * Fetches the nearby-boxer list: getList puts a fresh AppointListResult in the inherited result
 * field, then issues a GET on /nearby/boxers through the base service and passes the listener
 * along.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.AppointListResult;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AppointListService extends BaseService {

    /**
     * Filter fields for the list query; prices and coordinates are held as strings, and page as an
     * int.
     */
    public static class AppointListParam extends BaseParam {
        public String city;
        public String course_name;
        public String min_price;
        public String max_price;
        public int page;
        public String latitude;
        public String longitude;
    }

    public void getList(Listener listener) {
        String api = "/nearby/boxers";
        result = new AppointListResult();
        super.getWithApi(api, listener);
    }
}
