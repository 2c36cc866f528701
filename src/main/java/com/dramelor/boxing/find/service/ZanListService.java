/*
 * Fetches the likes on one post by passing /messages/{id}/like to getWithApi, expecting a
 * ZanListResult; ZanListParam carries a page number.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.ZanListResult;

public class ZanListService extends BaseService {

    /**
     * 获取点赞列表
     */
    public void getZanList(Listener listener, int dynamicID) {

        // For example, dynamicID 8 gives /messages/8/like.
        String URL = "/messages/" + dynamicID + "/like";
        result = new ZanListResult();
        super.getWithApi(URL, listener);
    }

    public static class ZanListParam extends BaseParam {

        public int page;
    }


}
