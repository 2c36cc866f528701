/*
 * Queries a payment's status by order id. The caller sets a PayStatusParam in param, and getStatus
 * sends GET /pay_status, reading the reply into PayStatusResult, whose result field holds a
 * PayStatusVO.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.vo.PayStatusVO;

public class PayStatusService extends BaseService
{
    public static class PayStatusParam extends BaseParam
    {
        public String order_id;
    }

    public static class PayStatusResult extends BaseResult
    {
        public PayStatusVO result;
    }

    public void getStatus(Listener listener){
        String url = "/pay_status";
        result = new PayStatusResult();
        super.getWithApi(url, listener);
    }
}
