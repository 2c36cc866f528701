/*
 * Deletes one post by id by passing /messages/{id} to deleteWithApi, expecting an EmptyResult; id
 * 12 gives /messages/12.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class DynamicDeleteService extends BaseService {

    public void dynamicDelete(Listener listener, int id) {

        String url = "/messages/" + id;
        result = new EmptyResult();
        super.deleteWithApi(url, listener);
    }

}
