/*
 * Requests wallet figures. getWallet puts a MyWalletResult into the inherited result field and
 * then posts to the wallet path through BaseService with the caller's listener. The result carries
 * reward total, recharge total and current balance.
 */
package com.dramelor.boxing.ui.component.shoppingmall.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class MyWalletService extends BaseService {

    public String URL = "user/wallet";

    public void getWallet(Listener listener){
        result = new RequestResult(new MyWalletResult());
        super.postWithApi(URL, listener);
    }

    public static class MyWalletParam extends BaseParam{
    }

    public static class MyWalletResult extends BaseResult{
        /**
         * All three amounts are ints, so any fractional part in the response has no field to land
         * in.
         */
        public int beRewardTotalMoney;
        public int rechargeTotalAmount;
        public int currentBalance;
    }
}
