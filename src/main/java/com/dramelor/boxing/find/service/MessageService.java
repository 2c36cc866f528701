/*
 * Passes /banners to getWithApi and stores a new BannerResult in the inherited result field
 * beforehand.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.BannerResult;

public class MessageService extends BaseService {

    public void getZanMessages(Listener listener) {

        String URL = "/banners";
        result = new BannerResult();
        super.getWithApi(URL, listener);
    }
}
