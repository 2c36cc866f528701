/*
 * Fetches share data for a chosen object type by building /{type}/{obj_id}/share into a
 * ShareResult, so type "clubs" with 7 gives /clubs/7/share.
 */
package com.dramelor.boxing.appointment.service;

import com.dramelor.boxing.appointment.result.ShareResult;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class ShareService  extends BaseService {

    //------------------------------------------
    // Share
    //------------------------------------------
    public static class ShareParam extends BaseParam{
        public int user_id;
        /**
         * This is the only constructor, so the param can't be built without a user id value.
         */
        public ShareParam(int id){
            this.user_id = id;
        }
    }

    public void getShareData(Listener listener, String type, int obj_id){
        // type goes in verbatim; concatenation turns null into the segment "null".
        String api = ("/"+type+"/"+obj_id+"/share");
        result = new ShareResult();
        super.getWithApi(api, listener);
    }
}
