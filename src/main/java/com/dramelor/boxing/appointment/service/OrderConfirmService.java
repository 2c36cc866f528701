/*
 * Confirms an order from either side: both methods post with an EmptyResult to /order/{id}/ and
 * differ only in the user-confirm or boxer-confirm suffix, so id 4 gives /order/4/user-confirm or
 * /order/4/boxer-confirm.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class OrderConfirmService extends BaseService {
    //------------------------------------------------------------------
    // Order Confirm
    //------------------------------------------------------------------

    public void userConfirm(Listener listener,int id) {
        String api = "/order/" + id + "/user-confirm";
        result = new EmptyResult();
        super.postWithApi(api, listener);
    }

    public void boxerConfirm(Listener listener,int id) {
        String api = "/order/" + id + "/boxer-confirm";
        result = new EmptyResult();
        super.postWithApi(api, listener);
    }
}
