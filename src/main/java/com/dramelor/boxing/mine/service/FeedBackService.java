/*
 * Submits user feedback text together with a list of image strings. The caller sets a
 * FeedBackParam in param, and feedBack posts it to the feedback path.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.List;

public class FeedBackService extends BaseService
{
    public static class FeedBackParam extends BaseParam {
        public String content;
        public List<String> images;
    }

    public void feedBack(Listener listener){
        String url = "feedback";
        super.postWithApi(url, listener);
    }
}
