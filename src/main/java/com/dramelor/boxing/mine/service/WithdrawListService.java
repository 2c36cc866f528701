/*
 * Fetches one page of the user's withdrawal records. The caller sets the page of a WithdrawParam
 * in param, and getList sends GET /withdraw, reading a WithdrawListResult.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.result.WithdrawListResult;

public class WithdrawListService extends BaseService
{
    public static class WithdrawParam extends BaseParam{
        public int page;
    }

    public void getList(Listener listener){
        String url = "/withdraw";
        result = new WithdrawListResult();
        super.getWithApi(url, listener);
    }
}
