/*
 * Wraps the blacklist endpoints. getBlackList reads one page of /black_list, using the page in a
 * BlackListParam that the caller sets in param. addBlack posts to a per-user path and expects an
 * empty result.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.result.BlackListResult;

public class BlackListService extends BaseService
{
    public static class BlackListParam extends BaseParam{
        public int page;
    }

    public void getBlackList(Listener listener){
        String url = "/black_list";
        result = new BlackListResult();
        super.getWithApi(url, listener);
    }

    public void addBlack(Listener listener, int userId){
        // The user id is appended as a path segment, so userId 42 posts to /black_list/42.
        String url = "/black_list/"+userId;
        result = new EmptyResult();
        super.postWithApi(url, listener);
    }
}
