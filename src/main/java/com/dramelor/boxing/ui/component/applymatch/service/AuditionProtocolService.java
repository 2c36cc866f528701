/*
 * Fetches one apply event's details with a GET and expects a ProtocolResult. The id is appended to
 * the path, so id 7 gives /apply/apply-detail/7. ProtocolParam has no fields.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class AuditionProtocolService extends BaseService {
    public String URL = "/apply/apply-detail/";

    public void getProtocol(String id,Listener listener) {
        result = new RequestResult( new ProtocolResult());
        super.getWithApi( URL + id, listener );
    }

    public static class ProtocolParam extends BaseParam {
    }
}
