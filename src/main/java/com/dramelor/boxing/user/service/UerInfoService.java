package com.dramelor.boxing.user.service;

import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.user.result.BoxerMatchResult;
import com.dramelor.boxing.user.result.BoxerUerAbilityResult;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;

public class UerInfoService extends BaseService {


    public UerInfoService() {

    }


    /**
     * Same endpoint as SpecialUerInfoService but takes an int id.
     */
    public void getOrdinaryUerInfo(Listener listener, int uerId) {
        String URL = "/user_profile/" + uerId;
        result = new SpecialUerInfoResult();
        super.getWithApi(URL, listener);
    }

    /**
     * The boxer's six ability scores.
     */
    public void getBoxerAbility(Listener listener, int boxerId) {
        String URL = "/boxer/" + boxerId + "/ability";
        result = new BoxerUerAbilityResult();
        super.getWithApi(URL, listener);
    }

    /**
     * The boxer's fight record: totals and the list of fights.
     */
    public void getBoxerMatch(Listener listener, int boxerId) {
        String URL = "/boxer/" + boxerId + "/matches";
        result = new BoxerMatchResult();
        super.getWithApi(URL, listener);
    }

    /**
     * Path of the radar chart drawn from the boxer's ability scores; the chart changes with the
     * scores, so callers load it without cache.
     */
    public static String getAbilityCartURL(int boxerId) {
        return "/boxer/" + boxerId + "/ability_chart";
    }
}
