/*
 * Keeps the official account ids in one lazily created instance, backed by a JSON string that
 * DataController holds in local storage. getInstance builds the instance and loads the stored
 * JSON. getOfficialUerId loads again when nothing is held and falls back to an empty result.
 * setOfficialUserId replaces the held value and writes it back as JSON, so the stored copy follows
 * the latest value set.
 */
package com.dramelor.boxing.user.result;

import com.dramelor.boxing.common.datacontroller.DataController;
import com.dramelor.boxing.user.service.OfficialUerIdService;
import com.google.gson.Gson;

/**
 * 获取官方账号的id,存储到本地，并存储到OfficialUserId这个单例中
 */

public class OfficialUserId {

    private OfficialUerIdService.OfficialUserIdResult officialUserIdResult;
    private static OfficialUserId mInstance;

    private OfficialUserId() {
    }

    public static synchronized OfficialUserId getInstance() {
        if (mInstance == null) {
            mInstance = new OfficialUserId();
            mInstance.officialUserIdResult = new OfficialUerIdService.OfficialUserIdResult();
            mInstance.loadUserId();
        }
        return mInstance;
    }


    private void loadUserId() {
        String result = DataController.loadOfficialUerId();
        if (result != null) {
            Gson gson = new Gson();
            officialUserIdResult = gson.fromJson(result, OfficialUerIdService.OfficialUserIdResult.class);
        } else {
            // With nothing stored the field becomes null, which overrides the empty default that
            // getInstance set just before; getOfficialUerId handles this case.
            officialUserIdResult = null;
        }

    }


    public OfficialUerIdService.OfficialUserIdResult getOfficialUerId() {
        if (officialUserIdResult == null) {
            loadUserId();
        }

        // Still null after a reload means nothing is stored, so callers get an empty result whose
        // ids are all 0 instead of null.
        if (officialUserIdResult == null) {
            officialUserIdResult = new OfficialUerIdService.OfficialUserIdResult();
        }

        return officialUserIdResult;
    }

    public void setOfficialUserId(OfficialUerIdService.OfficialUserIdResult officialUserIdResult) {
        this.officialUserIdResult = officialUserIdResult;
        saveOfficialUserId();
    }

    public void saveOfficialUserId() {
        Gson gson = new Gson();
        String officialId = gson.toJson(officialUserIdResult);
        DataController.saveOfficialUerId(officialId);
    }
}
