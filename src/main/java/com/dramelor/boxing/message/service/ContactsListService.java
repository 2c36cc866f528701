/*
 * Builds the two follow-list requests for the logged-in user. Both methods put that user's id into
 * the path and share one reply shape: a page number, a next flag and a list of ContactVO. The page
 * to ask for travels in ContactsListParam.
 */
package com.dramelor.boxing.message.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vo.ContactVO;

import java.util.ArrayList;

/**
 * 通讯录：我关注的人、我的粉丝（分页）
 */
public class ContactsListService extends BaseService {

    /**
     * The logged-in user's followings, one page per call: /following/{my user id}.
     */
    public void getMyFollowingLit(Listener listener) {
        // getPersonalInfo() is read here with no null check, so call this only while a user is
        // logged in.
        String url = "/following/" + UserAccountVO.sharedInstance().getPersonalInfo().user_id;
        result = new ContactsListResult();
        super.getWithApi(url, listener);
    }

    /**
     * The logged-in user's fans, one page per call: /follower/{my user id}.
     */
    public void getMyFunsLit(Listener listener) {
        String url = "/follower/" + UserAccountVO.sharedInstance().getPersonalInfo().user_id;
        // Same shape as the followings request; only the path prefix differs.
        result = new ContactsListResult();
        super.getWithApi(url, listener);
    }

    /**
     * The 1-based page to load.
     */
    public static class ContactsListParam extends BaseParam {
        public int page;
    }

    /**
     * One page of contacts, read from the field named result like the follow lists.
     */
    public static class ContactsListResult extends BaseResult {
        public int page;
        public boolean next;
        public ArrayList<ContactVO> result;
    }
}
