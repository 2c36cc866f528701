/*
 * Base class for request bodies; each instance takes the shared BaseParam when it is constructed,
 * which bundles session fields from UserInfo with app and device details. The app and device
 * fields are computed once, when the singleton is first created. The uid, phone and token are
 * copied again on every getInstance call, so a request built after a login carries the new session
 * values.
 */
package com.dramelor.boxing.common.network.model.request;

import android.text.TextUtils;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.utils.AppDeviceInfo;

public class BasePostParam {



    /**
     * Every request refers to the same BaseParam object, so its uid, phone and token are whatever
     * the most recent getInstance call copied in.
     */
    private BaseParam baseParam = BaseParam.getInstance();

    public static class BaseParam {

        private static BaseParam mInstance = null;

        private String uid;

        private String phone;

        private String token;

        private String platform;

        private String appVersion;

        private String osVersion;

        private String deviceId;

        private String deviceModel;

        /**
         * Private, so instances come only from getInstance; it fills the fields that getInstance
         * does not refresh, apart from deviceId, with the platform fixed to "android".
         */
        private BaseParam() {
            this.platform = "android";
            this.appVersion = AppDeviceInfo.getAppVersionName(MyApplication.getAppInstance());
            this.osVersion = AppDeviceInfo.getSystemVersion();
            this.deviceId = AppDeviceInfo.getDeviceid();
            this.deviceModel = AppDeviceInfo.getPhoneType();
        }

        /**
         * Creates the singleton lazily under a lock on the class, then on each call copies uid,
         * phone and token from UserInfo into it before returning it.
         */
        public static BaseParam getInstance() {
            if (mInstance == null) {
                synchronized (BaseParam.class) {
                    if (mInstance == null) {
                        mInstance = new BaseParam();
                    }
                }
            }

            // 此处需要同步用户信息
            mInstance.uid = UserInfo.getInstance().getUid();
            mInstance.phone = UserInfo.getInstance().getPhone();
            mInstance.token = UserInfo.getInstance().getToken();

            // Retries the device id lookup while the id is still null or empty, so an early failed
            // lookup is not kept for the rest of the process.
            if(TextUtils.isEmpty(mInstance.deviceId)) {
                mInstance.deviceId = AppDeviceInfo.getDeviceid();
            }

            return mInstance;
        }

        @Override
        public String toString() {
            return "BaseParam{" +
                    "uid='" + uid + '\'' +
                    ", mobile='" + phone + '\'' +
                    ", token='" + token + '\'' +
                    ", platform='" + platform + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", deviceModel='" + deviceModel + '\'' +
                    '}';
        }
    }
}
