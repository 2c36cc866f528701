/*
 * Boxer orders fetched with a GET on /boxer/order, singular, unlike the /boxer/orders path in
 * BoxerOrderService, yet read into the same BoxerOrderResult after the inherited field is
 * replaced.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.BoxerOrderResult;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class UserOrderService extends BaseService  {

    public static class UserOrderParam extends BaseParam {
        /**
         * Takes one of the status codes below; unlike the other order params, it has no page
         * field.
         */
        public String status;
    }

    /**
     * All is null, so choosing it leaves status unset; the other constants are the codes "1" to
     * "5".
     */
    public static final String All = null;
    public static final String waitingToPay = "1";
    public static final String waitingToUse = "2";
    public static final String waitingToComment = "3";
    public static final String complete = "4";
    public static final String overDue = "5";

    public void getOrder(Listener listener){
        String api = "/boxer/order";
        result = new BoxerOrderResult();
        super.getWithApi(api, listener);
    }
}
