/*
 * Posts to /apply/applies for a page of apply events, parsed as an AuditionListResult. The
 * inherited result is replaced before postWithApi. AuditionListParam carries the page number and
 * page size.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class AuditionListService extends BaseService {
    public String URL = "/apply/applies";

    public void getAuditionList(Listener listener) {
        result = new RequestResult( new AuditionListResult());
        super.postWithApi( URL, listener );
    }

    public static class AuditionListParam extends BaseParam {
        public int pageNo;
        public int pageSize;

    }
}
