/*
 * Loads the user's profile by GET on /user_profile into PersonalInfoResult, which holds personal
 * details, follow counts, boxer info, balance and identity. Two helpers convert string fields:
 * user_id becomes an int through StringUtils, and identity becomes a numeric code.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.vo.BoxerInfoVO;

/**
 * 个人信息
 */
public class PersonalInfoService extends BaseService {

    public void getPersonalInfo(Listener listener) {
        String api = "/user_profile";
        result = new PersonalInfoResult();
        super.getWithApi(api, listener);
    }

    public static class PersonalInfoParam extends BaseParam {

    }

    public static class PersonalInfoResult extends BaseResult {

        public String nick_name;
        public String avatar;
        public boolean gender;
        public String birthday;
        public String height;
        public String weight;
        public String address;
        public String name;
        public String mobile;
        public String bio;
        public String profession;
        public String alipay_account;
        public int followers_count;
        public int following_count;
        public String boxer_status;
        public String user_type;
        /**
         * Kept as a string; getUserIdForInt gives the numeric form.
         */
        public String user_id;
        public String identity;
        public String title;
        public String nation;
        public BoxerInfoVO boxer_info;
        public boolean has_hotvideo;
        public int money_balance;

        /**
         * How null or non-numeric user_id text is handled is left entirely to
         * StringUtils.valueOfInt.
         */
        public int getUserIdForInt() {
            return StringUtils.valueOfInt(user_id);
        }

        /**
         * Uses the same codes as the other identity helpers: friday 1, boxing 2, hot_video 3,
         * boxer 4, with case ignored and 0 otherwise; for example "HOT_VIDEO" gives 3.
         */
        public int getIdentity() {
            if ("friday".equalsIgnoreCase(identity)) {
                return 1;
            } else if ("boxing".equalsIgnoreCase(identity)) {
                return 2;
            } else if ("hot_video".equalsIgnoreCase(identity)) {
                return 3;
            } else if ("boxer".equalsIgnoreCase(identity)) {
                return 4;
            }

            return 0;
        }
    }

}
