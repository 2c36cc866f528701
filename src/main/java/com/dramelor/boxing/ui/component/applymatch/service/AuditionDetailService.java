/*
 * Fetches one application record with a GET and expects a RecorderDetailsResult. The id is
 * appended straight to the path, so id 42 gives apply/user-apply/detail/42. DetailParam has no
 * fields.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class AuditionDetailService extends BaseService {
    public String URL = "apply/user-apply/detail/";

    public void getAuditionDetail(String id,Listener listener) {
        result = new RequestResult( new RecorderDetailsResult());
        super.getWithApi( URL + id, listener );
    }

    public static class DetailParam extends BaseParam {

    }
}
