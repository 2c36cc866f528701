/*
 * Fetches a user's follow list or fan list by appending the user id to one of two path prefixes
 * before calling getWithApi. FollowersListParam carries a page number.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.FollowFansListResult;

/**
 * 列表——关注列表、粉丝列表
 */
public class FollowersListService extends BaseService {

    public void getFollow(Listener listener, boolean isFollowed, int uerId) {

        String url = "/follower/";

        // For example, isFollowed true with uerId 42 requests /following/42, and false requests
        // /follower/42.
        if (isFollowed) {
            url = "/following/";
        }

        result = new FollowFansListResult();
        super.getWithApi(url + uerId, listener);

    }

    public static class FollowersListParam extends BaseParam {
        public int page;

    }
}
