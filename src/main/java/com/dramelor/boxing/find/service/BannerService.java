/*
 * Requests the banner list by passing /banners to getWithApi, after storing a new BannerResult in
 * the inherited result field.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.BannerResult;

public class BannerService extends BaseService {

    public void getBanner(Listener listener) {

        String URL = "/banners";
        result = new BannerResult();
        super.getWithApi(URL, listener);
    }
}
