/*
 * Removes a user from the blacklist by sending DELETE to /black_list/ plus the id, so id 7 gives
 * /black_list/7, with an empty result type.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class DeleteBlackService extends BaseService
{
    public void deleteBlack(Listener listener, int id){
        String url ="/black_list/" + id;
        result = new EmptyResult();
        super.deleteWithApi(url, listener);
    }
}
