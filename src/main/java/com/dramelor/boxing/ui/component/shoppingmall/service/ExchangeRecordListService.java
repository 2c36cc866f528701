/*
 * Requests one page of product exchange records. exchangeRecordList puts an ExchangeRecordResult
 * into the inherited result field as the expected response shape, then posts to the relative URL
 * through BaseService with the caller's listener. ExchangeRecordParam carries the paging values.
 * The result carries the records and a hasNextPage flag.
 */
package com.dramelor.boxing.ui.component.shoppingmall.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ExchangeRecordVO;

import java.util.ArrayList;

public class ExchangeRecordListService extends BaseService {

    public String URL = "/product/product-exchange";

    public void exchangeRecordList(Listener listener){
        // result is replaced before each post, so every call starts from a fresh
        // ExchangeRecordResult rather than the previous response.
        result = new RequestResult(new ExchangeRecordResult());
        super.postWithApi(URL, listener);
    }

    public static class ExchangeRecordParam extends BaseParam{
        public int pageNo;
        public int pageSize;
    }

    public static class ExchangeRecordResult extends BaseResult{
        public ArrayList<ExchangeRecordVO> records;
        public int page;
        public int pageSize;
        public boolean hasNextPage;
    }
}
