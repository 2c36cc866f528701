/*
 * Fetches post feeds and single posts from /messages paths through getWithApi. getHot picks the
 * feed by an int code, while the mine, single-post and other-user methods use fixed or id-based
 * paths. Every list call expects a HotServiceResult, and the single-post call expects a HotVO.
 * HotParam and DynamicForUserParam hold page and id fields.
 */
package com.dramelor.boxing.find.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.vo.HotVO;

/**
 * type为1热门版，为2全部动态，其余为关注版
 */
public class HotService extends BaseService {

    public void getHot(Listener listener, int type) {

        String URL = "/messages/following";

        // Any type other than 1 or 2, including 0 or a negative value, matches no case and keeps
        // the /messages/following path.
        switch (type) {

            case 1:
                URL = "/messages/hot";
                break;
            case 2:
                URL = "/messages";
                break;
        }

        result = new HotServiceResult();
        super.getWithApi(URL, listener);
    }

    /**
     * 获取动态内容
     */
    public void getDynamicMine(Listener listener) {

        String URL = "/messages/mine";
        result = new HotServiceResult();
        super.getWithApi(URL, listener);
    }

    /**
     * 获取单条星球动态内容
     */
    public void getSingleDynamicForId(Listener listener, int dynamicID) {

        String URL = "/messages/" + dynamicID;
        // For example, dynamicID 15 requests /messages/15 and expects a HotVO instead of a list
        // result.
        result = new HotVO();
        super.getWithApi(URL, listener);
    }

    public static class HotParam extends BaseParam {
        public int page;
        public int dynamicID;
    }

    public static class DynamicForUserParam extends BaseParam {
        public int page;
        public int user_id;
    }

    /**
     * 获取其他用户动态列表
     */
    public void getDynamicForUserId(Listener listener) {

        // Same path and result type as getHot with type 2.
        String URL = "/messages";
        result = new HotServiceResult();
        super.getWithApi(URL, listener);
    }

}
