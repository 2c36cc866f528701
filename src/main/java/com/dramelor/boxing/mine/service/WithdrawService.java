/*
 * Requests a withdrawal. The caller sets the amount as a string in WithdrawParam, and withdraw
 * posts it to /withdraw, the same path WithdrawListService reads with GET, taking the reply as a
 * WithdrawVO.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.vo.WithdrawVO;

public class WithdrawService extends BaseService
{
    public static class WithdrawParam extends BaseParam {
        public String amount;
    }

    public void withdraw(Listener listener){
        String url = "/withdraw";
        result = new WithdrawVO();
        super.postWithApi(url, listener);
    }
}
