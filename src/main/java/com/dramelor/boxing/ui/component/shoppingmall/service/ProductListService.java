/*
 * Requests one page of products. getProductList puts a ProductListResult into the inherited result
 * field and posts to the list path through BaseService with the caller's listener.
 * ProductListParam carries pageNo and pageSize. The result returns the page's ProductVO records
 * with page, pageSize and hasNextPage.
 */
package com.dramelor.boxing.ui.component.shoppingmall.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.shoppingmall.vo.ProductVO;

import java.util.ArrayList;

public class ProductListService extends BaseService {

    public String URL = "/product/product-list";

    public void getProductList(Listener listener){
        result = new RequestResult(new ProductListResult());
        super.postWithApi(URL, listener);
    }

    public static class ProductListParam extends BaseParam{
        public int pageNo;
        public int pageSize;
    }

    public static class ProductListResult extends BaseResult{
        public ArrayList<ProductVO> records;
        public int page;
        public int pageSize;
        /**
         * Signals whether another page exists beyond the records returned in this one.
         */
        public boolean hasNextPage;
    }
}
