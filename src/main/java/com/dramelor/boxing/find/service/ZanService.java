/*
 * Adds and removes likes on posts and videos, and lists likes received. Each add/remove pair
 * shares one path, /messages/{id}/like or /hot_videos/{id}/like, with postWithApi adding and
 * deleteWithApi removing. All four of those methods expect an EmptyResult, while getList passes
 * /like_me to getWithApi and expects a ZanMessageResult.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.EmptyResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.ZanMessageResult;

/**
 * 动态点赞、点踩
 */
public class ZanService extends BaseService {

    /**
     * 动态点赞
     */
    public void toZan(Listener listener, int id) {

        String URL = "/messages/" + id + "/like";

        result = new EmptyResult();
        super.postWithApi(URL, listener);
    }

    public void deleteZan(Listener listener, int id) {

        // Uses the same path as toZan with deleteWithApi instead of postWithApi; id 5 targets
        // /messages/5/like either way.
        String URL = "/messages/" + id + "/like";

        result = new EmptyResult();
        super.deleteWithApi(URL, listener);
    }


    public void likeVideo(Listener listener, int id) {

        String URL = "/hot_videos/" + id + "/like";

        result = new EmptyResult();
        super.postWithApi(URL, listener);
    }

    public void cancelLikeVideo(Listener listener, int id) {

        // Mirrors likeVideo's path; id 9 targets /hot_videos/9/like.
        String URL = "/hot_videos/" + id + "/like";

        result = new EmptyResult();
        super.deleteWithApi(URL, listener);
    }

    public void getList(Listener listener) {

        String url = "/like_me";

        result = new ZanMessageResult();
        super.getWithApi(url, listener);
    }

    public static class ZanListParam extends BaseParam {
        public int page;
    }

    /**
     * Two distinct int codes, 0 and 1, labelled like and dislike.
     */
    public final static int TAG_LIKE = 0;
    public final static int TAG_DIS_LIKE = 1;
}
