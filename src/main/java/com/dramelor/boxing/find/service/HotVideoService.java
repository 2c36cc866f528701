/*
 * Fetches hot video lists and single-video details through getWithApi. The overloads choose a
 * user-scoped path when a user id is given and a global path otherwise. Lists expect a
 * HotVideoListResult and details a HotVideoListVO, and HotVideoListParam carries page and tag
 * fields.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.HotVideoListResult;
import com.dramelor.boxing.find.vo.HotVideoListVO;

/**
 * 视频相关接口——列表，详情
 */
public class HotVideoService extends BaseService {

    /**
     * 目前用户视频，根据用户视频获取
     */
    public void getVideoList(Listener listener, int userId) {

        // For example, userId 7 gives /users/7/hot_videos.
        String URL = "/users/" + userId + "/hot_videos";

        result = new HotVideoListResult();
        super.getWithApi(URL, listener);
    }

    /**
     * 其他热视频
     */
    public void getVideoList(Listener listener) {

        String URL = "/hot_videos";

        result = new HotVideoListResult();
        super.getWithApi(URL, listener);
    }

    /**
     * 根据用户id，获取其某个视频详情
     *
     * @param listener
     * @param userId   用户id
     * @param videoId  视频id
     */
    public void getVideoDetail(Listener listener, int userId, int videoId) {

        // For example, userId 7 and videoId 30 give /users/7/hot_videos/30.
        String URL = "/users/" + userId + "/hot_videos" + "/" + videoId ;

        result = new HotVideoListVO();
        super.getWithApi(URL, listener);
    }

    public static class HotVideoListParam extends BaseParam {
        public int page;
        public int tag;
    }

    /**
     * 根据id，获取其某个视频详情
     *
     * @param listener
     * @param videoID  视频id
     */
    public void getVideoDetail(Listener listener, int videoID) {

        // Uses the same detail result type as the user-scoped overload, addressed by video id
        // alone; videoID 30 gives /hot_videos/30.
        String URL = "/hot_videos/" + videoID ;

        result = new HotVideoListVO();
        super.getWithApi(URL, listener);
    }
}
