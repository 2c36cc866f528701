/*
 * Updates the user profile with PUT requests. SaveInfoParam carries address, avatar, bio and
 * nickname, and SaveInfoOtherParam carries personal details such as birthday, height and
 * profession. otherInfo sends to /user_profile and changeInfo sends to /user_profile_patch. The
 * caller sets one of these params in param first, and both methods read the reply as the refreshed
 * personal info.
 */
package com.dramelor.boxing.mine.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.login.service.PersonalInfoService;

public class SaveChangeInfoService extends BaseService
{
    public static class SaveInfoParam extends BaseParam {
        public String address;
        public String avatar;
        public String bio;
        public String nick_name;
    }

    public static class SaveInfoOtherParam extends BaseParam{
        public String birthday;
        public boolean gender;
        public String height;
        public String weight;
        public String nation;
        public String name;
        public String profession;
    }

    public void otherInfo(Listener listener){
        String url = "/user_profile";
        this.result = new PersonalInfoService.PersonalInfoResult();
        super.putWithApi(url, listener);
    }
    public void changeInfo(Listener listener){
        String url = "/user_profile_patch";
        this.result = new PersonalInfoService.PersonalInfoResult();
        super.putWithApi(url, listener);
    }
}
