/*
 * Loads the logged-in user's whole contact list in a single GET, with the reply read as a
 * ContactResult whose results hold ContactVO entries.
 */
package com.dramelor.boxing.message.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.message.vo.ContactVO;

import java.util.ArrayList;

/**
 * 好友关系列表：可以拉进群聊的联系人
 */
public class ContactService extends BaseService {

    /**
     * A GET to /contacts. The list is not paged and comes ordered by index_letter, which the
     * letter sections of the contact picker rely on.
     */
    public void getMyContacts(Listener listener) {
        String url = "/contacts";
        // A new ContactResult replaces the inherited result on every call, so a second load starts
        // from empty fields.
        result = new ContactResult();
        super.getWithApi(url, listener);
    }

    /**
     * No fields: the contacts are always those of the logged-in user.
     */
    public static class ContactParam extends BaseParam {
    }

    public static class ContactResult extends BaseResult {
        public ArrayList<ContactVO> results;
    }
}
