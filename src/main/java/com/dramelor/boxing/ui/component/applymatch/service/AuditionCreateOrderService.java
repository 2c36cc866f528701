/*
 * Posts to /apply/pay to create a payment order for an application and expects a
 * CreateOrderResult. The inherited result is replaced before postWithApi. CreateOrderParam pairs a
 * userApplyId with a payType.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class AuditionCreateOrderService extends BaseService {
    public String URL = "/apply/pay";

    public void getCreateOrder(Listener listener) {
        result = new RequestResult( new CreateOrderResult());
        super.postWithApi( URL, listener );
    }

    public static class CreateOrderParam extends BaseParam {
        public String payType;
        public String userApplyId;
    }
}
