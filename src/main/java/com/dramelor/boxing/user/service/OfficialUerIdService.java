/*
 * Requests /get_official_accounts_info with OfficialUserIdResult set as the response object; that
 * result holds one integer per official account kind: friday, service, boxing and hot_video.
 */
package com.dramelor.boxing.user.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class OfficialUerIdService extends BaseService {


    public void getOfficialUserId(Listener listener) {
        String URL = "/get_official_accounts_info";
        result = new OfficialUserIdResult();
        super.getWithApi(URL, listener);
    }


    public static class OfficialUserIdResult extends BaseResult{
        public int friday;
        public int service;
        public int boxing;
        public int hot_video;



    }

}
