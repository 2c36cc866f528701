/*
 * Models the answer that starts a recharge. payType picks which signature applies: alipaySignature
 * for "ALIPAY", and the nested parameters otherwise. TenpayAppSignInfoBean holds those parameters
 * as strings, with getters only.
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * A started recharge: its trade number, the pay type and the signature for that pay SDK.
 */
public class ChargeResponseDto {

    private String tradeNo; // 交易号
    /**
     * Compare with equals against "ALIPAY"; by the field's own rule, any other value means the
     * nested parameters are used.
     */
    private String payType; // 支付类型: "ALIPAY" 或微信
    private String alipaySignature; // 支付宝签名
    /**
     * Null when the answer has no nested object, so check it before reading any of its fields.
     */
    private TenpayAppSignInfoBean tenpayAppSignInfo; // 微信支付签名

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getAlipaySignature() {
        return alipaySignature;
    }

    public TenpayAppSignInfoBean getTenpayAppSignInfo() {
        return tenpayAppSignInfo;
    }

    /**
     * The WeChat pay parameters.
     */
    public static class TenpayAppSignInfoBean {

        /**
         * Every parameter is a string, so values such as timestamp keep their exact digits as
         * received.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Named packageStr because package is a reserved word in Java and cannot be a field name.
         */
        private String packageStr;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageStr() {
            return packageStr;
        }

        @Override
        public String toString() {
            // Lists all seven fields in declaration order, each quoted, including sign.
            return "TenpayAppSignInfoBean{" +
                    "appid='" + appid + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", packageStr='" + packageStr + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
