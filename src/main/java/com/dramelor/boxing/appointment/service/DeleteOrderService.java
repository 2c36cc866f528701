/*
 * Deletes an order by id with a DELETE on /user/order/{id}, so 8 gives /user/order/8, and types
 * the reply as EmptyResult.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class DeleteOrderService extends BaseService {

    public void delete(Listener listener,int id) {
        String api = "/user/order/" + id;
        result = new EmptyResult();
        super.deleteWithApi(api, listener);
    }
}
