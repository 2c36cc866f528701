/*
 * Fetches a user's profile for the mine screens. The caller sets param to a UserInfoParam holding
 * puid and start, then calls getUserInfo. getUserInfo puts a fresh UserInfoResult into the
 * inherited result field and posts to the user info path.
 */
package com.dramelor.boxing.ui.component.mine.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.mine.vo.UserRankViewVO;
import com.dramelor.boxing.ui.component.mine.vo.VideoItemVO;

import java.util.ArrayList;

public class UserInfoService extends BaseService {

    public static class UserInfoResult extends BaseResult {
        public String bgAvatar;
        public String avatar;
        public String nickName;
        /**
         * Birthday arrives as a number, not as a date string.
         */
        public double birthday;
        public int gender;
        public String summary;
        public String phone;
        public String gradeName;
        public int integral;
        public int targetIntegral;
        public int uid;
        public int hasPraise;
        public int praiseTotal;
        public boolean match;
        /**
         * Holds the ranking data, and videoList holds the user's videos; either may be absent from
         * a response.
         */
        public UserRankViewVO userRankView;//用户排名
        public ArrayList<VideoItemVO> videoList;
        public int rewardTotal;
    }

    /**
     * Sent as the request body: puid names whose profile is wanted.
     */
    public static class UserInfoParam extends BaseParam {
        public int puid;
        public int start;
    }

    public String URL = "/user/getUserInfo";

    public void getUserInfo(Listener listener) {



        // A new result object is made on each call, so each request fills its own object.
        UserInfoResult userInfoResult = new UserInfoResult();
        result = new RequestResult(userInfoResult);
        super.postWithApi(URL, listener);
    }

}
