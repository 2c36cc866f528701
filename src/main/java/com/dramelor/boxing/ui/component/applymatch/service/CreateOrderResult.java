/*
 * Carries the trade number and payment data from the order reply. The fields are private with no
 * setters, so they are filled only by reflection, as JSON mappers do, and stay null otherwise.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.network.model.response.ChargeResponseDto;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;

/**
 * Reply to /apply/pay: the trade number of the sign-up fee order and the payment data for the
 * chosen channel (the Alipay sign string or the WeChat sign info).
 */
public class CreateOrderResult extends BaseResult {
    private String tradeNo;
    /**
     * Typed Object, so callers must cast it before use.
     */
    private Object alipaySignature;
    private ChargeResponseDto.TenpayAppSignInfoBean tenpayAppSignInfo;

    public String getTradeNo() {
        return tradeNo;
    }

    public Object getAlipaySignature() {
        return alipaySignature;
    }

    public ChargeResponseDto.TenpayAppSignInfoBean getTenpayAppSignInfo() {
        return tenpayAppSignInfo;
    }
}
