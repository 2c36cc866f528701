/*
 * Response model for creating a paid sign-up order. It extends BaseResult with a trade number and
 * two payment payloads, one per channel; the WeChat one reuses the recharge result's sign-info
 * type.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.mine.result.ReChargeResult;

/**
 * Reply to /apply/pay: the trade number of the sign-up fee order and the payment data for the
 * chosen channel (Alipay sign string or WeChat sign info).
 */
public class CreateOrderResult extends BaseResult {
    public String tradeNo;
    public Object alipaySignature;
    public ReChargeResult.TenpayAppSignInfoBean tenpayAppSignInfo;
}
