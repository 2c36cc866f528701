/*
 * Submits a product exchange. exchangeProduct puts a ProductExchangeResult into the inherited
 * result field and posts to the exchange path through BaseService with the caller's listener.
 * ProductExchangeParam carries the product, recipient, quantity field and remark. The result
 * returns the new exchange's id and creation time.
 */
package com.dramelor.boxing.ui.component.shoppingmall.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class ProductExchangeService extends BaseService {

    public String URL = "/product/exchange";

    public void exchangeProduct(Listener listener){
        result = new RequestResult(new ProductExchangeResult());
        super.postWithApi(URL, listener);
    }

    public static class ProductExchangeParam extends BaseParam{

        public String productId;
        public String consignee;
        public int num;
        public String mobile;
        public String remark;
        public String address;
    }

    public static class ProductExchangeResult extends BaseResult{
        public int productExchangeId;
        public String createdTime;
    }
}
