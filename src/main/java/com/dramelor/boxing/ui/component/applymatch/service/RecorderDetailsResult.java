/*
 * Holds one application record and formats two of its fields for display. getType builds a
 * category label from weight bounds and gender, or falls back to martialArts when neither bound is
 * set. getStatus maps the payment status to a success or failure label.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import android.text.TextUtils;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.common.utility.StringUtils;

public class RecorderDetailsResult extends BaseResult {
    public String id;
    public String createdTime;
    public String updatedTime;
    public String name;
    public String nickName;
    public String weightLower;
    public String weightUpper;
    public String status;
    public String payMoney;
    public String payTime;
    public String tradeNo;
    public String userName;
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

    public String applyItemId;
    public String picture;
    public String applyItemName;

    /**
     * With only weightLower "60" set, weightUpper is empty, so the label becomes "(女)60-kg" for a
     * female record. With lower "60" and upper "70" on a male record, it becomes "(男)60-70kg".
     */
    public String getType() {
        String str = "";
        if (TextUtils.isEmpty(weightUpper) && TextUtils.isEmpty(weightLower)) {
            str = this.martialArts;
        } else {
            String weightUpperStr = "";
            // When weightUpper converts to a number below 1, such as "0", the upper part becomes
            // "以上" ("and above"). Lower "60" then gives "(男)60-以上".
            weightUpperStr = !TextUtils.isEmpty(weightUpper) && StringUtils.stringToInt(weightUpper) < 1 ? "以上" : getWeightUpper() + "kg";
            str = (this.male ? "(男)" : "(女)") + getWeightLower() + "-" + weightUpperStr;
        }
        return str;
    }

    public String getWeightUpper() {

        return TextUtils.isEmpty(weightUpper) ? "" : weightUpper;
    }

    public String getWeightLower() {
        return TextUtils.isEmpty(weightLower) ? "" : weightLower;
    }

    public String getStatus() {
        // Any status other than PAY_SUCCEED, including null, yields "失败". The PAY_FAILED branch
        // gives the same label as this default.
        String str = "失败";
        if ("PAY_SUCCEED".equalsIgnoreCase(status))
            str = "成功";
        else if ("PAY_FAILED".equalsIgnoreCase(status))
            str = "失败";
        return str;
    }
}
