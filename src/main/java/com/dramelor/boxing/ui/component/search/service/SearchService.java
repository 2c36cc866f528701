/*
 * Requests match data by posting to the article index path through the inherited BaseService. The
 * response holder is prepared in the inherited result field before the post is sent. The nested
 * param class carries a search text and a mode. The nested result class carries a fighter profile:
 * body measures, win, loss and tie counts, seven rating stats and a list of match records.
 */
package com.dramelor.boxing.ui.component.search.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.userinfo.service.UserMatchDataService;
import com.dramelor.boxing.ui.component.userinfo.vo.MatchDataVO;

import java.util.ArrayList;

public class SearchService extends BaseService {

    public String URL = "/article/index";

    /**
     * The response holder is UserMatchDataService's result type, not the one nested below. It is
     * wrapped and stored before postWithApi runs with the caller's listener.
     */
    public void getUserMatchData(Listener listener) {
        UserMatchDataService.UserMatchDataResult result = new UserMatchDataService.UserMatchDataResult();
        this.result = new RequestResult(result);
        postWithApi(URL, listener);
    }

    public static class UserMatchDataParam extends BaseParam {
        public String search;
        public String mode;
    }

    public static class UserMatchDataResult extends BaseResult {
        public int age;
        public int weight;
        public int height;
        public int winCount;
        public int failCount;
        public int tieCount;

        public int armspan;
        public int attack;
        public int defense;
        public int vitality;
        public int strength;
        public int spirit;
        public int skill;

        //对战数据
        public ArrayList<MatchDataVO> userMatchDataViews;

    }

}
