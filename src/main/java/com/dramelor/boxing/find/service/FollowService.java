/*
 * Follows or unfollows a user by passing one of two fixed paths to postWithApi; FollowParam holds
 * a user_id field.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 星球关注
 */
public class FollowService extends BaseService {

    public void getFollow(Listener listener, boolean isFollow){

        String url = "/follow";
        // A true flag selects /unfollow, and false keeps /follow.
        if (isFollow) {
            url = "/unfollow";
        }

        result = new EmptyResult();
        super.postWithApi(url, listener);
    }

    public static class FollowParam extends BaseParam{
        public int user_id;
    }
}
