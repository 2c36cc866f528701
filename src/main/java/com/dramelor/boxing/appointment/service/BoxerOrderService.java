/*
 * Boxer-side orders: getOrder lists them with a GET on /boxer/orders into a BoxerOrderResult, and
 * getSingleOrder fetches one by id into an OrderVO. Each call first replaces the inherited result
 * field, so the field holds the type of the latest call.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.BoxerOrderResult;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class BoxerOrderService extends BaseService  {

    public static class BoxerOrderParam extends BaseParam {
        /**
         * status takes one of the codes below, and page is the page number.
         */
        public String status;
        public int page;
    }

    /**
     * Status codes for BoxerOrderParam.status, as the strings "1" to "5"; All is null rather than
     * a code, so choosing it leaves status unset.
     */
    public static final String All = null;
    public static final String waitingToPay = "1";
    public static final String waitingToUse = "2";
    public static final String waitingToComment = "3";
    public static final String complete = "4";
    public static final String overDue = "5";

    public void getOrder(Listener listener){
        String api = "/boxer/orders";
        result = new BoxerOrderResult();
        super.getWithApi(api, listener);
    }

    public void getSingleOrder(Listener listener,int id){
        String api = "/boxer/order/" + id;
        // Here the value object itself is the result, not a list wrapper; id 9 gives
        // /boxer/order/9.
        result = new OrderVO();
        super.getWithApi(api, listener);
    }
}
