/*
 * Models the list of pending withdrawals; each entry is read through getters only.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The user's pending withdrawals.
 */
public class ExtractRecordResponseDto {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One withdrawal: the amount, when it was asked for, when it is expected on the account
     * (0 when not known yet) and the account it goes to.
     */
    public static class ListBean {

        /**
         * The amount is text, so it keeps its decimal form; parse it before adding amounts
         * together.
         */
        private String money; // 提现金额
        private long createTime; // 申请时间
        /**
         * 0 means not known yet, so check for it before formatting a date, or the epoch start
         * would show.
         */
        private long confirmTime; // 预计到账时间
        private String account; // 提现账号

        public String getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getConfirmTime() {
            return confirmTime;
        }

        public String getAccount() {
            return account;
        }
    }
}
