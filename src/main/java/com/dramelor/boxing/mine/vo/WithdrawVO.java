package com.dramelor.boxing.mine.vo;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

/**
 * This extends BaseResult, unlike the other VOs here, so it can be handed straight to a service
 * listener as a result.
 */
public class WithdrawVO extends BaseResult {

            public int amount;           //	amount int 提现金额
            public String order_number;     //	order_number String 提现单号
            public String status;           //	status String 提现状态
            public String created_time;     //	created_time String 提现申请时间
}
