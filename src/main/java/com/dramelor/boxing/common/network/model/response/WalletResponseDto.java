/*
 * Holds one page of wallet bill history as read-only rows, each with a note, a time, a type code
 * and an amount kept as text.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * One page of the wallet's bill history.
 */
public class WalletResponseDto {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One bill; type 1 is money in, any other type money out.
     */
    public static class ListBean {

        private String memo; // 说明
        private long createTime; // 时间
        private int type; // 类型
        /**
         * Kept as a String, so no floating-point rounding touches the amount here.
         */
        private String money; // 金额

        public String getMemo() {
            return memo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }
    }
}
