/*
 * Requests a user's match statistics and match video list from the /user/getUserMatchData endpoint
 * through BaseService's postWithApi. UserMatchDataResult describes the expected response, and
 * UserMatchDataParam carries puid.
 */
package com.dramelor.boxing.ui.component.userinfo.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.userinfo.vo.MatchDataVO;

import java.util.ArrayList;

public class UserMatchDataService extends BaseService {

    public String URL = "/user/getUserMatchData";


    /**
     * 获取用户赛事数据
     * @param listener
     */
    public void getUserMatchData(Listener listener) {
        UserMatchDataResult matchDataResult = new UserMatchDataResult();
        // Each call puts a fresh, empty UserMatchDataResult inside a RequestResult on the
        // inherited result field before posting, replacing any result left from a previous call.
        this.result = new RequestResult(matchDataResult);
        // The caller attaches the UserMatchDataParam that names the user (puid).
        super.postWithApi(URL, listener);

    }

    // 用户赛事数据
    public static class UserMatchDataParam extends BaseParam {
        public int puid;
    }

    public static class UserMatchDataResult extends BaseResult {
        /**
         * UserMatchDataListAdapter shows one list row per element after its two fixed rows; when
         * this is null, no video rows appear.
         */
        public ArrayList<MatchDataVO> userMatchDataViews;
        public int height;
        public int weight;
        public int armspan;
        public int strength;
        public int attack;
        public int skill;
        public int defense;
        public int spirit;
        public int vitality;
        public int winCount;
        public int failCount;
        public int tieCount;
        public int age;
    }
}
