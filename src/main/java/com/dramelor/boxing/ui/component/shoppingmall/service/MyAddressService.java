/*
 * Requests the user's consignee details. getAddress puts a MyAddressResult into the inherited
 * result field and posts to the consignee path with the caller's listener. The result exposes
 * address, consignee and mobile as plain strings.
 */
package com.dramelor.boxing.ui.component.shoppingmall.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class MyAddressService extends BaseService {

    public String URL = "/product/consignee";

    public void getAddress(Listener listener){
        result = new RequestResult(new MyAddressResult());
        super.postWithApi(URL, listener);
    }

    /**
     * Declares no fields of its own, so only what BaseParam holds is available to send.
     */
    public static class MyAddressParam extends BaseParam{
    }

    public static class MyAddressResult extends BaseResult{
        public String address;
        public String consignee;
        public String mobile;
    }
}
