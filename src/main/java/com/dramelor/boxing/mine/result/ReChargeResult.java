/*
 * Holds the server's reply to a recharge request: the payment type, the order id, and the data
 * needed to start a payment SDK. PaymentDriver.wxPaySdkInvoke takes the nested bean and copies its
 * signing fields into a WeChat request.
 */
package com.dramelor.boxing.mine.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

/**
 * 充值结果
 */
public class ReChargeResult extends BaseResult {
    private String payType;
    private String order_id;
    private TenpayAppSignInfoBean pay_info;
    /**
     * Typed as Object, so its shape is not fixed here and callers must check its runtime type
     * before use.
     */
    private Object pay_info_str;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public TenpayAppSignInfoBean getPay_info() {
        return pay_info;
    }

    public void setPay_info(TenpayAppSignInfoBean pay_info) {
        this.pay_info = pay_info;
    }

    public Object getPay_info_str() {
        return pay_info_str;
    }

    public void setPay_info_str(Object pay_info_str) {
        this.pay_info_str = pay_info_str;
    }

    /**
     * Each field maps one for one onto a WeChat PayReq field, except packageValue, which the
     * driver sets itself. Field names are all lowercase while accessors use camelCase, so mapping
     * by field name and mapping by property name see different keys.
     */
    public static class TenpayAppSignInfoBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerId() {
            return partnerid;
        }

        public void setPartnerId(String partnerId) {
            this.partnerid = partnerId;
        }

        public String getPrepayId() {
            return prepayid;
        }

        public void setPrepayId(String prepayId) {
            this.prepayid = prepayId;
        }

        public String getNonceStr() {
            return noncestr;
        }

        public void setNonceStr(String nonceStr) {
            this.noncestr = nonceStr;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimeStamp() {
            return timestamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timestamp = timeStamp;
        }
    }
}
