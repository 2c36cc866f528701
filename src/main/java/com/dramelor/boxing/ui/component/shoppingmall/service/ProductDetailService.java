/*
 * Requests one product's details. getProductDetail puts a ProductDetailResult into the inherited
 * result field and posts to the detail path through BaseService with the caller's listener.
 * ProductDetailParam carries the productId to look up. The result holds the point cost, text,
 * carousel images and a single detail image.
 */
package com.dramelor.boxing.ui.component.shoppingmall.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

import java.util.ArrayList;

public class ProductDetailService extends BaseService {

    public String URL = "/product/product-detail";

    public void getProductDetail(Listener listener){
        result = new RequestResult(new ProductDetailResult());
        super.postWithApi(URL, listener);
    }

    public static class ProductDetailParam extends BaseParam{
        public String productId;
    }

    public static class ProductDetailResult extends BaseResult{
        public int point;
        public String description;
        /**
         * A list of carousel image paths, separate from the single detailImage string.
         */
        public ArrayList<String> carouselImage;
        public String detailImage;

        public String productId;
        public String name;
    }
}
