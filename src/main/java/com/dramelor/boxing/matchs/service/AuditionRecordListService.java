/*
 * Posts to /apply/my-apply for a page of application records and expects an
 * AuditionRecordListResult; its nested AuditionListParam holds the page number and page size.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AuditionRecordListService extends BaseService {

    public String URL = "/apply/my-apply";

    public void getRecordList(Listener listener) {
        result = new AuditionRecordListResult();
        super.postWithApi(URL, listener);
    }


    public static class AuditionListParam extends BaseParam {

        public int pageNo;

        public int pageSize;
    }
}
