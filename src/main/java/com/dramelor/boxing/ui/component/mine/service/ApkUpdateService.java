/*
 * Posts a version check: checking puts a fresh ApkUpdateResult into the inherited result field
 * before postWithApi, so the response has a typed object to land in.
 */
package com.dramelor.boxing.ui.component.mine.service;

import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult;

public class ApkUpdateService extends BaseService {
    public void checking(Listener listener) {
        String URL = "/version";
        ApkUpdateResult apkUpdateResult= new ApkUpdateResult();
        // Set before postWithApi, which receives only the path and the listener.
        result = new RequestResult(apkUpdateResult);
        super.postWithApi(URL, listener);
    }
}
