/*
 * Posts to /apply/pay to create a payment order for an existing application, named by userApplyId
 * with a chosen payType, and expects a CreateOrderResult back.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AuditionCreateOrderService extends BaseService {

    public String URL = "/apply/pay";

    public void getCreateOrder(Listener listener) {
        result = new CreateOrderResult();
        super.postWithApi(URL, listener);
    }


    public static class CreateOrderParam extends BaseParam {

        public String userApplyId;

        public String payType;
    }
}
