/*
 * Holds a bill type and a paging offset; start counts rows, not pages, so after 20 loaded rows the
 * next request sets 20.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * One page of the wallet's bill history of a type.
 */
public class WalletDetailReqDto extends BasePostParam {

    private int type; // 账单类型
    private int start; // 从第几条开始请求

    public void setType(int type) {
        this.type = type;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
