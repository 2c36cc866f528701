/*
 * Posts a boxer application to /apply/boxer and expects an AuditionAppliedResult back.
 * getAuditionApply first replaces the inherited result with a fresh RequestResult wrapping that
 * type, then hands the URL and listener to postWithApi. ApplyParam holds the applicant's form
 * fields: identity, contact, body measurements, gym and three photos.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;

public class AuditionApplyService extends BaseService {
    public String URL = "/apply/boxer";

    public void getAuditionApply(Listener listener){
        result = new RequestResult( new AuditionAppliedResult());
        super.postWithApi( URL, listener );
    }

    /**
     * The male flag here matches the one RecorderDetailsResult.getType turns into a gender label.
     */
    public static class ApplyParam extends BaseParam{
        public String applyItemId;
        public String applyTypeId;
        public String userName;
        public String nickName;
        public String identityNumber;
        public String mobile;
        public boolean male;
        public String birthday;
        public String nation;
        public String height;
        public String weight;
        public String boxingHouse;
        public String martialArts;
        public String job;
        public boolean personal;
        public String province;
        public String photo1;
        public String photo2;
        public String photo3;
    }
}
