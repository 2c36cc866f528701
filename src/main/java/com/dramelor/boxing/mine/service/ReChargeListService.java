/*
 * Fetches one page of the recharge history. The caller sets the page of a ReChargeParam in param,
 * and getReChargeList sends GET /recharge_log, reading a ReChargeListResult.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.result.ReChargeListResult;

public class ReChargeListService extends BaseService
{
    public static class ReChargeParam extends BaseParam{
        public int page;
    }

    public void getReChargeList(Listener listener){
        String url = "/recharge_log";
        result = new ReChargeListResult();
        super.getWithApi(url, listener);
    }
}
