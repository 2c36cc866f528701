/*
 * Body with setters only, holding three text fields. Pay type and trade number name the recharge,
 * and payFlowType is passed through as given.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Asks for the result of a recharge by its trade number.
 */
public class CheckChargeRequestDto extends BasePostParam {

    private String payType; // 支付类型
    private String outTradeNo; // 交易号
    private String payFlowType; // 支付流程类型

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayFlowType(String payFlowType) {
        this.payFlowType = payFlowType;
    }
}
