/*
 * Sends GET, POST and PUT requests to one shared boxer identification path through BaseService
 * helpers it inherits. Each method first puts a new BoxerAuthResult in the inherited result field.
 * It then passes its listener to the base method for its verb. BoxerAuthParam and BoxerAuthResult
 * share most fields.
 */
package com.dramelor.boxing.boxerauth.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

import java.util.ArrayList;

public class BoxerAuthService extends BaseService {

    /**
     * Has every BoxerAuthParam field plus user, id, allowed_course, updated_time, created_time,
     * authentication_state, refuse_reason and is_locked.
     */
    public static class BoxerAuthResult extends BaseResult{
        public int user;
        public String real_name;
        public int weight;
        public int height;
        public String identity_number;
        public String mobile;
        public String birthday;
        public String club;
        public String job;
        public String title;
        public String experience;
        public String introduction;
        public int id;
        public ArrayList<String> allowed_course;
        public ArrayList<String> honor_certificate_images;
        public String updated_time;
        public String created_time;
        public boolean is_professional_boxer;
        public String competition_video;
        public String authentication_state;
        public String refuse_reason;
        public boolean is_locked;
    }

    public static class BoxerAuthParam extends BaseParam {
        public String real_name;
        public int weight;
        public int height;
        public String identity_number;
        public String mobile;
        public String birthday;
        public String club;
        public String job;
        public String title;
        public String experience;
        public String introduction;
        public ArrayList<String> honor_certificate_images;
        public boolean is_professional_boxer;
        public String competition_video;
    }

    /**
     * All three methods use this path, so reading, creating and updating differ only in HTTP verb.
     */
    String api = "/boxer/identification";

    public void getBoxerAuth(Listener listener) {
        BoxerAuthResult result = new BoxerAuthResult();
        // Set before the request, so a new empty BoxerAuthResult replaces whatever result object
        // an earlier call left.
        this.result = result;

        super.getWithApi(api, listener);
    }


    public void postBoxerAuth(Listener listener) {

        BoxerAuthResult result = new BoxerAuthResult();
        this.result = result;

        super.postWithApi(api, listener);
    }

    public void updateBoxerAuth(Listener listener) {

        BoxerAuthResult result = new BoxerAuthResult();
        this.result = result;

        super.putWithApi(api, listener);
    }

}
