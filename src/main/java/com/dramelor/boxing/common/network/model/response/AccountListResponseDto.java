/*
 * Models the answer that lists payout accounts. Each ListBean has getters only, so its id, holder
 * name and account number come from deserialization.
 */
package com.dramelor.boxing.common.network.model.response;

import java.util.List;

/**
 * The user's bound payout accounts.
 */
public class AccountListResponseDto {

    /**
     * Null when the list is never filled, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One payout account; also the answer of bind and update.
     */
    public static class ListBean {

        private long id; // 账户id
        private String accountName; // 账户姓名
        private String extractAccount; // 提现账号

        public long getId() {
            return id;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getExtractAccount() {
            return extractAccount;
        }
    }
}
