/*
 * Wraps one BaseData snapshot that a request serializes alongside its own fields. BaseData fills
 * in the platform, the app and OS versions, the device id and model, and the user's uid, phone and
 * token once, when it is built. Later login changes are therefore not reflected in an existing
 * instance.
 */
package com.dramelor.boxing.common.networktt.baseparam;

import android.text.TextUtils;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.utils.AppDeviceInfo;

public class BaseParam {


    public BaseParam() {
        baseParam = new BaseData();
    }
    /**
     * BaseService.getWithApi sets this to null so that GET parameters leave it out.
     */
    public  BaseData baseParam;

    public static class BaseData {
        public String platform;
        public String appVersion;
        public String osVersion;
        public String deviceId;
        public String deviceModel;
        public String uid;
        public String phone;
        public String token;

        public BaseData() {
            // Any exception stops the remaining assignments, leaving the later fields null while
            // the earlier ones keep their values.
            try {
                platform = "android";
                appVersion = AppDeviceInfo.getAppVersionName(MyApplication.getAppInstance());
                osVersion = AppDeviceInfo.getSystemVersion();
                deviceId = AppDeviceInfo.getDeviceid();
                deviceModel = AppDeviceInfo.getPhoneType();
                uid = UserInfo.getInstance().getUid();
                phone = UserInfo.getInstance().getPhone();
                token = UserInfo.getInstance().getToken();

                // Asks for the device id a second time when the first call returned null or empty.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = AppDeviceInfo.getDeviceid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
