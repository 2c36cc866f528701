/*
 * Reads the wallet balance. getBalance sends GET /money_balance without a param class of its own
 * and reads the reply into WalletBalanceResult, whose result is a plain int.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class WalletBalanceService extends BaseService
{
    public static class WalletBalanceResult extends BaseResult{
        public int result;
    }

    public void getBalance(Listener listener){
        String url = "/money_balance";
        result = new WalletBalanceResult();
        super.getWithApi(url, listener);
    }
}
