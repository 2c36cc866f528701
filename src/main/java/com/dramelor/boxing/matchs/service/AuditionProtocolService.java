/*
 * GETs /apply/apply-detail/ followed by the application id into a ProtocolResult, so id 12 gives
 * /apply/apply-detail/12. ProtocolParam carries no fields.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AuditionProtocolService extends BaseService {

    public String URL = "/apply/apply-detail/";

    public void getProtocol( String applyId, Listener listener) {
        result = new ProtocolResult();
        super.getWithApi(URL + applyId, listener);
    }


    public static class ProtocolParam extends BaseParam {

    }

}
