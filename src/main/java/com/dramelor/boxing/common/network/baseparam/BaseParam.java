/*
 * Base type for request parameters; its nested BaseData gathers common fields: login token, source
 * and device id.
 */
package com.dramelor.boxing.common.network.baseparam;

import android.text.TextUtils;

import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.login.vo.UserAccountVO;

/**
 * 请求参数基类
 */
public class BaseParam {

    /**
     * 基础参数
     */
    public static class BaseData {
        public String token;
        public String source;
        public String deviceId;

        /**
         * token stays null when the stored token is empty or reading it throws
         * NullPointerException; source is always "android".
         */
        public BaseData() {
            try {
                if (!TextUtils.isEmpty(UserAccountVO.sharedInstance().getToken())) {
                    token = "" + UserAccountVO.sharedInstance().getToken();
                }
            } catch (NullPointerException e) {

            }

            source = "android";
            deviceId = PhoneHelper.getUdid();
        }
    }
}
