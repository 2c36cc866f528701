/*
 * Fetches video tags by calling getWithApi with the hot_videos_tags path and a new TagResult as
 * the expected result.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.TagResult;

/**
 * 视频标签获取
 */
public class TagService extends BaseService {

    public void getTags(Listener listener) {

        String api = "hot_videos_tags";

        result = new TagResult();
        getWithApi(api, listener);
    }
}
