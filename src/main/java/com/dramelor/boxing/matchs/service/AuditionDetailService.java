/*
 * Fetches one application record by a GET to the path plus the application id, filling a
 * RecorderDetailsResult; a null applyId is joined in as the text null.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AuditionDetailService extends BaseService {

    public String URL = "apply/user-apply/detail/";

    public void getAuditionDetail(String applyId, Listener listener) {
        result = new RecorderDetailsResult();
        super.getWithApi(URL + applyId, listener);
    }


    public static class DetailParam extends BaseParam {

    }
}
