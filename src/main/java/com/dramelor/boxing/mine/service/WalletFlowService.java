/*
 * Pages through wallet money movements at /money_change_log, filtered by the keyword and page that
 * the caller sets in this file's BlackListParam.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.result.WalletFlowListResult;

public class WalletFlowService extends BaseService
{
    /**
     * These constants are the values for BlackListParam.keyword, and All being null means no
     * filter is sent.
     */
    public static final String All = null;
    public static final String Expend = "expend";
    public static final String IN_COME = "income";
    public static class BlackListParam extends BaseParam {
//        用金额流水过滤类型, 值为空, 为全部, 值 "expend" 为 支出, 值 "income" 为 收入
        public String keyword;
        public int page;
    }
    public void getFlowList(Listener listener){
        String url = "/money_change_log";
        result = new WalletFlowListResult();
        super.getWithApi(url, listener);
    }
}
