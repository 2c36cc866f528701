/*
 * User-side orders: getList fetches the list from /user/orders into an OrderResult, and
 * getSingleOrderVO fetches one order from /user/order/{id} into an OrderVO. Each call first
 * replaces the inherited result field.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.OrderResult;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class OrderListService extends BaseService {

    public static class OrderListParam extends BaseParam {
        /**
         * status holds one of the codes below, and page holds the page number.
         */
        public String status;
        public int page;
    }

    /**
     * Same codes as BoxerOrderService: "1" to "5", with All as null, which leaves status unset.
     */
    public static final String All = null;
    public static final String waitingToPay = "1";
    public static final String waitingToUse = "2";
    public static final String waitingToComment = "3";
    public static final String complete = "4";
    public static final String overDue = "5";


    public void getList(Listener listener){
        String api = "/user/orders";
        result = new OrderResult();
        super.getWithApi(api, listener);
    }

    public void getSingleOrderVO(Listener listener,int orderID){
        // DeleteOrderService sends a DELETE to this same path; here it is read with a GET.
        String api = "/user/order/" + orderID;
        result = new OrderVO();
        super.getWithApi(api, listener);
    }
}
