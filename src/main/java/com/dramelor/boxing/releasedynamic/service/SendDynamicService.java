/*
 * Posts to the "/messages" endpoint through BaseService, with a HotServiceResult as the result
 * object; SendDynamicParam carries a post's images, video and content.
 */
package com.dramelor.boxing.releasedynamic.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.HotServiceResult;

import java.util.ArrayList;

public class SendDynamicService extends BaseService {

    public void sendDynamic(Listener listener) {
        String URL = "/messages";
        result = new HotServiceResult();
        super.postWithApi(URL, listener);
    }


    public static class SendDynamicParam extends BaseParam {
        public ArrayList<String> images;
        public String video;
        public String content;

    }

}
