/*
 * Posts a boxer audition application to /apply/boxer. getAuditionApply sets the inherited result
 * to an AuditionAppliedResult before the base POST helper runs, and the listener receives the
 * outcome.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class AuditionApplyService extends BaseService {

    public String URL = "/apply/boxer";

    public void getAuditionApply(Listener listener) {
        result = new AuditionAppliedResult();
        super.postWithApi(URL, listener);
    }


    /**
     * Form data for the application. getAuditionApply does not read it itself, so the caller
     * assigns an instance to the inherited param field before calling, as the protocol screen does
     * with its own param class.
     */
    public static class ApplyParam extends BaseParam {

        public String applyItemId;      //报名项目id
        public String applyTypeId;      //类型选择id
        public String userName;         //真实姓名
        public String nickName;         //昵称
        public boolean personal;
        public boolean male;            //true:man ,false : woman
        public String birthday;         //生日
        public String identityNumber;   //身份证号码
        public String height;           //身高
        public String weight;           //体重
        public String province;         //省份
        public String mobile;           //手机号码
        public String job;              //从事职业
        public String nation;           //国籍
        public String boxingHouse;      //所属拳馆
        public String martialArts;      //武术成绩
        public String photo1;           //照片正
        public String photo2;           //照片左
        public String photo3;           //照片右
    }
}
