/*
 * Requests a video's width and height by passing /video_resolution to postWithApi.
 * VideoMetaDataParam holds a video_url field, and the nested VideoMetaDataResult declares float
 * width and height fields.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * 获取视频信息，返回宽高
 */
public class VideoMetaDataService extends BaseService{


    public void getVideoMetaData(Listener listener) {

        // The path has no variable part, so the video is not identified in the URL.
        String URL = "/video_resolution";
        result = new VideoMetaDataResult();
        super.postWithApi(URL, listener);
    }

    public static class VideoMetaDataParam extends BaseParam {
        public String video_url;
    }

    public static class VideoMetaDataResult extends BaseResult {
        public float width;
        public float height;

    }
}
