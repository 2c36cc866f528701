/*
 * Posts to /apply/applies for a page of auditions and expects an AuditionListResult;
 * AuditionListParam carries the page number and size and goes in the inherited param field.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AuditionListService extends BaseService {

    public String URL = "/apply/applies";

    public void getAuditionList(Listener listener) {
        result = new AuditionListResult();
        super.postWithApi(URL, listener);
    }


    public static class AuditionListParam extends BaseParam {

        public int pageNo;

        public int pageSize;
    }
}
